/*
 * Wraps a tape QueueFile with a Converter so that typed entries outlive the process. add
 * serializes into a byte buffer and appends it. peek and peekAll read from the head without
 * removing anything, and remove drops entries from the head. Because reading and removing are
 * separate calls, a caller can send entries and remove them only once that has succeeded.
 */
package mobi.zendanix.sdk.stat.queue;

import com.squareup.tape.QueueFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A queue of objects kept in a file, so that it outlives the process. I/O failures are thrown as
 * FileQueueException.
 */
public class ObjectQueue<T> {

	/**
	 * Turns an entry into bytes and back; deserialize receives exactly the bytes that serialize
	 * wrote for that entry.
	 */
	public interface Converter<T> {
		T deserialize(byte[] bytes) throws IOException;

		void serialize(T object, OutputStream bytes) throws IOException;
	}

	private final File file;
	private final QueueFile queueFile;
	private final Converter<T> converter;

	public ObjectQueue(File file, Converter<T> converter) throws IOException {
		this.file = file;
		this.queueFile = new QueueFile(file);
		this.converter = converter;
	}

	public void add(T entry) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			converter.serialize(entry, bytes);
			// The entry is fully serialized before the file is touched, so a serializer failure
			// adds nothing.
			queueFile.add(bytes.toByteArray());
		} catch (IOException e) {
			throw new FileQueueException("Failed to add entry.", e, file);
		}
	}

	public T peek() {
		try {
			byte[] bytes = queueFile.peek();
			// An empty queue gives null rather than throwing.
			return bytes == null ? null : converter.deserialize(bytes);
		} catch (IOException e) {
			throw new FileQueueException("Failed to peek.", e, file);
		}
	}

	public List<T> peekAll() {
		final List<T> entries = new ArrayList<T>();
		try {
			queueFile.forEach(new QueueFile.ElementReader() {
				@Override
				public void read(InputStream in, int length) throws IOException {
					byte[] bytes = new byte[length];
					int read = 0;
					// One read may return fewer bytes than asked for, so the loop repeats until
					// the whole element is in the array.
					while (read < length) {
						read += in.read(bytes, read, length - read);
					}
					entries.add(converter.deserialize(bytes));
				}
			});
		} catch (IOException e) {
			throw new FileQueueException("Failed to peek all.", e, file);
		}
		return entries;
	}

	public void remove() {
		remove(1);
	}

	/**
	 * Removes from the head one entry at a time; if a removal fails midway, the earlier removals
	 * stay done.
	 */
	public void remove(int count) {
		try {
			for (int i = 0; i < count; i++) {
				queueFile.remove();
			}
		} catch (IOException e) {
			throw new FileQueueException("Failed to remove.", e, file);
		}
	}

	public int size() {
		return queueFile.size();
	}
}
