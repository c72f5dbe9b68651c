/*
 * Base of all stat events: it stamps the creation time and holds the numeric type that
 * EncoderRegistry uses to pick an encoder.
 */
package mobi.zendanix.sdk.stat.event;

import java.io.Serializable;

public class StatEvent implements Serializable {
	private long time;
	private int type;

	public StatEvent(int type) {
		// Milliseconds since the epoch, fixed when the event is built, not when it is encoded.
		time = System.currentTimeMillis();
		this.type = type;
	}

	public long getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	/**
	 * Changing the type also changes which encoder EncoderRegistry returns for this event.
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Codes in a group share their upper 16 bits; for example the three level codes all begin with
	 * 0x0002. Each code must stay unique because EncoderRegistry keys encoders by it.
	 */
	public static final int STAT_INIT = 0x00000001;
	public static final int STAT_RESUME = 0x00000002;
	public static final int STAT_PAUSE = 0x00000003;

	public static final int STAT_SIGN_IN = 0x00010001;
	public static final int STAT_SIGN_OUT = 0x00010002;

	public static final int STAT_START_LEVEL = 0x00020001;
	public static final int STAT_FINISH_LEVEL = 0x00020002;
	public static final int STAT_FAIL_LEVEL = 0x00020003;

	public static final int STAT_SET_PLAYER_LEVEL = 0x00021001;

	public static final int STAT_PAY = 0x00022001;
	public static final int STAT_USE = 0x00022002;
	public static final int STAT_BONUS = 0x00022003;

	public static final int STAT_EVENT = 0x00030001;
	public static final int STAT_EVENT_VALUE = 0x00030002;
}
