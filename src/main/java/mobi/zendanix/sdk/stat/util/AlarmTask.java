/*
 * Base class for jobs run by AlarmTimer. Each instance takes a random int reference, which serves
 * as its map key and PendingIntent request code. The periodic flag and period are set by the timer
 * and read back when it re-arms the task.
 */
package mobi.zendanix.sdk.stat.util;

import java.util.Random;

public abstract class AlarmTask implements Runnable {
	protected AlarmTask() {
		reference = new Random().nextInt();
	}

	private int reference;
	private boolean periodic;
	private long period;

	public int getReference() {
		return reference;
	}

	public boolean isPeriodic() {
		return periodic;
	}

	public long getPeriod() {
		return period;
	}

	public void setPeriod(long period) {
		this.period = period;
	}

	public void setPeriodic(boolean periodic) {
		this.periodic = periodic;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("AlarmTask{");
		sb.append("reference=").append(reference);
		sb.append('}');
		return sb.toString();
	}
}
