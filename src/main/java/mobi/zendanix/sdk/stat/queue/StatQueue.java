/*
 * Holds StatEvent records in a single file-backed queue, stat.queue, inside the app-private "stat"
 * directory, and serializes them with SerializableConverter. getInstance creates the one instance
 * on its first call. Every queue method is synchronized on that instance, so reads and removals
 * from different threads do not interleave. poll and dequeueAll read entries before removing them.
 * Entries are dropped only after a successful read, or when reading throws FileQueueException.
 */
package mobi.zendanix.sdk.stat.queue;

import android.content.Context;

import java.io.File;
import java.util.List;

import mobi.zendanix.sdk.stat.event.StatEvent;

public class StatQueue {
    private static StatQueue instance = null;

    private ObjectQueue<StatEvent> queue;

    private StatQueue(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        File dir = context.getDir("stat", Context.MODE_PRIVATE);

        File queueFile = new File(dir, "stat.queue");

        try {
            queue = new ObjectQueue<>(queueFile, new SerializableConverter<StatEvent>());
        } catch (Exception e) {
            throw new RuntimeException(String.format("Cannot create queue file: %s",
                    queueFile.getAbsolutePath()), e);
        }
    }

    public static StatQueue getInstance(Context context) {
        synchronized (StatQueue.class) {
            // If the first context is null the constructor throws and instance stays null, so a
            // later call can try again; after creation, the context argument is ignored.
            if (instance == null) {
                instance = new StatQueue(context);
            }
        }

        return instance;
    }

    public synchronized void enqueue(StatEvent event) {
        queue.add(event);
    }

    public synchronized int size() {
        return queue.size();
    }

    public synchronized StatEvent poll() {
        StatEvent e = null;

        try {
            e = queue.peek();

            if (e != null) {
                queue.remove();
            }
        } catch (FileQueueException ex) {
            // Drop the unreadable head entry
            queue.remove();
        }

        return e;
    }

    public synchronized List<StatEvent> dequeueAll() {
        List<StatEvent> list = null;

        try {
            list = queue.peekAll();

            if (list == null) {
                return list;
            }

            try {
                // Removal failures are swallowed here, and the events already read are still
                // returned.
                queue.remove(list.size());
            } catch (Exception e) {
            }
        } catch (FileQueueException ex) {
            // Unreadable entries: discard the whole queue
            try {
                queue.remove(queue.size());
            } catch (Exception e) {
            }
        }

        return list;
    }

}
