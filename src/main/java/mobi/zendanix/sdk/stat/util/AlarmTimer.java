/*
 * Runs AlarmTask jobs at wall-clock times through AlarmManager broadcasts. Scheduling stores the
 * task under its reference and sets a one-shot RTC_WAKEUP alarm whose intent carries that
 * reference. AlarmReceiver looks the task up and runs it on a cached thread pool. While running is
 * true, a periodic task gets its next one-shot alarm period ms later; otherwise the task is
 * dropped from the map. One timer exists per process, bound to the application context.
 */
package mobi.zendanix.sdk.stat.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlarmTimer {
	private final static String ACTION = AlarmTimer.class.getName();
	private static final String EXTRA_REFERENCE = "REFERENCE";

	/**
	 * A ConcurrentHashMap lets purge remove entries while iterating, and lets scheduling callers
	 * and the receiver use the map from different threads.
	 */
	private Map<Integer, AlarmTask> tasks = new ConcurrentHashMap<Integer, AlarmTask>();
	private Context context;
	private AlarmManager alarmManager;

	private boolean running = false;

	private AlarmReceiver alarmReceiver;

	private ExecutorService executor = Executors.newCachedThreadPool();

	private static AlarmTimer instance;

	public static synchronized AlarmTimer getInstance(Context context) {
		if (instance == null) {
			instance = new AlarmTimer(context.getApplicationContext());
		}

		return instance;
	}

	private AlarmTimer(Context context) {
		this.context = context;
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		alarmReceiver = new AlarmReceiver();
		this.context.registerReceiver(alarmReceiver, new IntentFilter(ACTION));
	}

	public void cancelTask(AlarmTask task) {
		// This only clears the periodic flag, so an alarm that is already set still fires once and
		// then drops the task.
		if (task != null) {
			task.setPeriodic(false);
		}
	}

	public void scheduleOnce(AlarmTask task, long delay) {
		scheduleOnceAt(task, new Date(System.currentTimeMillis() + delay));
	}

	public void scheduleRepeating(AlarmTask task, long delay, long period) {
		scheduleRepeatingAfter(task, delay, period);
	}

	public void scheduleOnceAt(AlarmTask task, Date when) {
		if (task == null || when == null) {
			return;
		}

		running = true;

		task.setPeriodic(false);
		task.setPeriod(0);

		tasks.put(task.getReference(), task);

		Intent intent = new Intent(AlarmTimer.ACTION);
		intent.putExtra(EXTRA_REFERENCE, task.getReference());

		// The request code equals the reference, so each task gets its own PendingIntent. Two
		// tasks that draw the same random reference would replace each other in the map.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				task.getReference(), intent,
				PendingIntent.FLAG_ONE_SHOT);

		alarmManager.set(AlarmManager.RTC_WAKEUP, when.getTime(),
				pendingIntent);
	}

	public void scheduleRepeatingAt(AlarmTask task, Date when, long period) {
		scheduleRepeatingAtTime(task, when, period);
	}

	public void scheduleRepeatingAfter(AlarmTask task, long delay, long period) {
		scheduleRepeatingAtTime(task,
				new Date(System.currentTimeMillis() + delay), period);
	}

	public void scheduleRepeatingAtTime(AlarmTask task, Date when, long period) {
		if (task == null || when == null) {
			return;
		}

		running = true;

		task.setPeriodic(true);
		task.setPeriod(period);

		tasks.put(task.getReference(), task);

		Intent intent = new Intent(AlarmTimer.ACTION);
		intent.putExtra(EXTRA_REFERENCE, task.getReference());

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				task.getReference(), intent,
				PendingIntent.FLAG_ONE_SHOT);

		alarmManager.set(AlarmManager.RTC_WAKEUP, when.getTime(),
				pendingIntent);
	}

	/**
	 * Alarms that are already set still fire and run their task once, but no task is re-armed
	 * while running is false.
	 */
	public void cancel() {
		running = false;
	}

	@Override
	protected void finalize() throws Throwable {
		context.unregisterReceiver(alarmReceiver);
		super.finalize();
	}

	/**
	 * Pending alarms fire afterwards, find no task and do nothing. This method always returns 0.
	 */
	public int purge() {

		for (AlarmTask task : tasks.values()) {
			task.setPeriodic(false);
			tasks.remove(task.getReference());
		}

		running = false;

		return 0;
	}

	public class AlarmReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}

			// A missing extra reads as 0, which matches only a task whose random reference happens
			// to be 0.
			int reference = intent.getIntExtra(EXTRA_REFERENCE, 0);

			AlarmTask task = tasks.get(reference);

			if (task != null) {
				executor.execute(task);

				// Periodic tasks re-arm themselves while the timer is running
				if (running && task.isPeriodic()) {
					PendingIntent pendingIntent = PendingIntent
							.getBroadcast(context, task.getReference(), intent,
									PendingIntent.FLAG_ONE_SHOT);

					// The next time is measured from when this broadcast arrives, so delivery
					// delays add up. A 30000 ms task received at t next fires at t + 30000 plus
					// any lateness.
					alarmManager.set(AlarmManager.RTC_WAKEUP,
							System.currentTimeMillis() + task.getPeriod(),
							pendingIntent);
				} else {

					tasks.remove(reference);
				}
			}
		}

	}
}
