/*
 * Maps each StatEvent type code to the encoder that serializes that kind of event. The constructor
 * builds one encoder per code, and only InitEncoder is given the Context. getInstance shares one
 * lazily built registry, and getEncoder looks up the encoder for an event's getType.
 */
package mobi.zendanix.sdk.stat.event.codec;

import android.content.Context;
import android.util.SparseArray;

import mobi.zendanix.sdk.stat.event.StatEvent;
import mobi.zendanix.sdk.stat.event.codec.encoders.BonusEncoder;
import mobi.zendanix.sdk.stat.event.codec.encoders.EventValueEncoder;
import mobi.zendanix.sdk.stat.event.codec.encoders.FailLevelEncoder;
import mobi.zendanix.sdk.stat.event.codec.encoders.FinishLevelEncoder;
import mobi.zendanix.sdk.stat.event.codec.encoders.InitEncoder;
import mobi.zendanix.sdk.stat.event.codec.encoders.PauseEncoder;
import mobi.zendanix.sdk.stat.event.codec.encoders.PayEncoder;
import mobi.zendanix.sdk.stat.event.codec.encoders.ResumeEncoder;
import mobi.zendanix.sdk.stat.event.codec.encoders.SetPlayerLevelEncoder;
import mobi.zendanix.sdk.stat.event.codec.encoders.SignInEncoder;
import mobi.zendanix.sdk.stat.event.codec.encoders.SignOutEncoder;
import mobi.zendanix.sdk.stat.event.codec.encoders.StartLevelEncoder;
import mobi.zendanix.sdk.stat.event.codec.encoders.UseItemEncoder;
import mobi.zendanix.sdk.stat.event.codec.encoders.CustomEventEncoder;

public class EncoderRegistry {
	/**
	 * Keyed by the StatEvent type codes set up in the constructor; STAT_EVENT is not stored here.
	 */
	private SparseArray<EventEncoder> encoders;
	/**
	 * Kept apart from the map and returned only for STAT_EVENT.
	 */
	private CustomEventEncoder customEventEncoder;
	private static EncoderRegistry instance = null;

	public EncoderRegistry(Context context) {
		customEventEncoder = new CustomEventEncoder();
		encoders = new SparseArray<EventEncoder>();
		// InitEncoder keeps this Context so it can read device info when it encodes.
		encoders.put(StatEvent.STAT_INIT, new InitEncoder(context));
		encoders.put(StatEvent.STAT_RESUME, new ResumeEncoder());
		encoders.put(StatEvent.STAT_PAUSE, new PauseEncoder());
		encoders.put(StatEvent.STAT_SIGN_IN, new SignInEncoder());
		encoders.put(StatEvent.STAT_SIGN_OUT, new SignOutEncoder());
		encoders.put(StatEvent.STAT_START_LEVEL, new StartLevelEncoder());
		encoders.put(StatEvent.STAT_FINISH_LEVEL, new FinishLevelEncoder());
		encoders.put(StatEvent.STAT_FAIL_LEVEL, new FailLevelEncoder());
		encoders.put(StatEvent.STAT_SET_PLAYER_LEVEL, new SetPlayerLevelEncoder());
		encoders.put(StatEvent.STAT_PAY, new PayEncoder());
		encoders.put(StatEvent.STAT_USE, new UseItemEncoder());
		encoders.put(StatEvent.STAT_BONUS, new BonusEncoder());
		encoders.put(StatEvent.STAT_EVENT_VALUE, new EventValueEncoder());
	}

	/**
	 * Creation happens under the class lock, so two racing threads cannot each build a registry.
	 * Only the first call's Context is used, and later calls ignore their argument.
	 */
	public static EncoderRegistry getInstance(Context context) {
		synchronized (EncoderRegistry.class) {
			if (instance == null) {
				instance = new EncoderRegistry(context);
			}
		}
		return instance;
	}

	/**
	 * STAT_EVENT is checked before the map lookup. A code with no entry returns null, so callers
	 * must check the result. The raw encoder type means an event that does not match its code
	 * fails with ClassCastException inside encode.
	 */
	public EventEncoder getEncoder(int eventType) {
		if (eventType == StatEvent.STAT_EVENT)
			return customEventEncoder;
		return encoders.get(eventType);
	}
}
