/*
 * Runs StatSDK as a game does and follows events into the file-backed StatQueue and out through
 * the report alarm. init sets the channel, queues an init event and schedules an alarm, and each
 * event call appends to the queue. Firing the alarm, idling the main looper and draining
 * AlarmTimer uploads all queued events when online and empties the queue. Being offline or having
 * the server fail leaves the events queued. Further tests check the bytes each encoder writes and
 * that the queue drops entries it cannot read.
 */
package mobi.zendanix.sdk.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import com.squareup.tape.QueueFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import mobi.zendanix.sdk.TestSupport;
import mobi.zendanix.sdk.billing.BillingSDK;
import mobi.zendanix.sdk.stat.event.ActivityPauseEvent;
import mobi.zendanix.sdk.stat.event.ActivityResumeEvent;
import mobi.zendanix.sdk.stat.event.BonusEvent;
import mobi.zendanix.sdk.stat.event.CustomEvent;
import mobi.zendanix.sdk.stat.event.EventValue;
import mobi.zendanix.sdk.stat.event.FailLevel;
import mobi.zendanix.sdk.stat.event.FinishLevel;
import mobi.zendanix.sdk.stat.event.InitEvent;
import mobi.zendanix.sdk.stat.event.PayEvent;
import mobi.zendanix.sdk.stat.event.PlayerLevel;
import mobi.zendanix.sdk.stat.event.ProfileSignOff;
import mobi.zendanix.sdk.stat.event.SignInEvent;
import mobi.zendanix.sdk.stat.event.StartLevel;
import mobi.zendanix.sdk.stat.event.StatEvent;
import mobi.zendanix.sdk.stat.event.UseItemEvent;
import mobi.zendanix.sdk.stat.event.codec.EncoderRegistry;
import mobi.zendanix.sdk.stat.queue.SerializableConverter;
import mobi.zendanix.sdk.stat.queue.StatQueue;
import mobi.zendanix.sdk.stat.report.StatAgent;
import mobi.zendanix.sdk.stat.util.AlarmTimer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServers;

/** The statistics jobs through StatSDK as a game calls it, against the stand-in stat server. */
@RunWith(RobolectricTestRunner.class)
public class StatJobsTest {
	private Activity activity;

	@BeforeClass
	public static void startStandIns() throws Exception {
		StubServers.start();
	}

	@Before
	public void setUp() throws Exception {
		TestSupport.newProcess();
		// Cleared so that a null report property proves nothing was uploaded in this test.
		System.clearProperty("stubs.stat.report");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private String channel() throws Exception {
		// Reads StatAgent's private channel by reflection; this is the value that reports send as
		// channel=.
		return (String) TestSupport.field(StatAgent.class, StatAgent.getInstance(activity), "channel");
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Fires the next scheduled alarm, idles the main looper so the broadcast is handled, then
	 * drains AlarmTimer so the upload finishes before any assertion.
	 */
	private void fireReportAlarm() throws Exception {
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		TestSupport.drain(AlarmTimer.getInstance(activity));
	}

	private void network(NetworkInfo.DetailedState detail, NetworkInfo.State state) {
		// Sends a connectivity change carrying a mobile NetworkInfo in the given state, then idles
		// so the SDK can react.
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		change.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(detail,
				ConnectivityManager.TYPE_MOBILE, 0, true, state));
		activity.sendBroadcast(change);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<Integer> queuedTypes() {
		List<Integer> types = new ArrayList<Integer>();
		// dequeueAll empties the queue, so reading the types consumes the queued events.
		for (StatEvent event : StatQueue.getInstance(activity).dequeueAll()) {
			types.add(event.getType());
		}
		return types;
	}

	@Test
	public void initResolvesChannelAndQueuesInit() throws Exception {
		// An explicit channel argument wins over meta-data.
		StatSDK.init(activity, "arg");
		assertEquals("arg", channel());
		assertEquals(Arrays.asList(StatEvent.STAT_INIT), queuedTypes());
		assertTrue(alarms().peekNextScheduledAlarm() != null);

		Bundle meta = new Bundle();
		meta.putString("MM_CHANNEL", "mm7");
		meta.putString("ZENDANIX_CHANNEL_ID", "meta3");
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(
				activity.getPackageName()).applicationInfo.metaData = meta;
		// Without an argument, ZENDANIX_CHANNEL_ID is used until BillingSDK is initialised; after
		// that, MM_CHANNEL takes over.
		StatSDK.init(activity);
		assertEquals("meta3", channel());
		BillingSDK.getInstance(activity).init(activity);
		StatSDK.init(activity);
		assertEquals("mm7", channel());
	}

	@Test
	public void eventCallsQueueTheirEventsInTheFileQueue() throws Exception {
		StatSDK.init(activity, "c");
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("k", "v");
		StatSDK.onEvent("e1", attributes);
		StatSDK.onEventValue("e2", attributes, 5);
		StatSDK.startLevel("L1");
		StatSDK.finishLevel("L1");
		StatSDK.failLevel("L2");
		StatSDK.setPlayerLevel(3);
		StatSDK.pay(6.0, 1, 2);
		StatSDK.use("sword", 1, 2.5);
		StatSDK.bonus(10, 1);
		StatSDK.onProfileSignIn("qq", "u1");
		StatSDK.onProfileSignOff();
		StatSDK.onResume(activity);
		StatSDK.onPause(activity);

		// The queue is read only after TestSupport.newProcess(), so the 14 types, the init event
		// followed by the 13 calls in call order, must come from what the queue stored.
		TestSupport.newProcess();

		assertEquals(Arrays.asList(StatEvent.STAT_INIT, StatEvent.STAT_EVENT, StatEvent.STAT_EVENT_VALUE,
				StatEvent.STAT_START_LEVEL, StatEvent.STAT_FINISH_LEVEL, StatEvent.STAT_FAIL_LEVEL,
				StatEvent.STAT_SET_PLAYER_LEVEL, StatEvent.STAT_PAY, StatEvent.STAT_USE, StatEvent.STAT_BONUS,
				StatEvent.STAT_SIGN_IN, StatEvent.STAT_SIGN_OUT, StatEvent.STAT_RESUME, StatEvent.STAT_PAUSE),
				queuedTypes());
	}

	@Test
	public void alarmReportsEveryQueuedEventWhileOnline() throws Exception {
		StatSDK.init(activity, "chan9");
		StatSDK.startLevel("L1");
		StatSDK.setPlayerLevel(2);

		fireReportAlarm();

		String report = System.getProperty("stubs.stat.report", null);
		// The report names protocol, package, channel and brand, then the event count and each
		// event's hex type followed by "@". The three events are the init event and the two calls.
		assertTrue(report, report.startsWith("protocol=2 package=" + activity.getPackageName()));
		assertTrue(report, report.contains(" channel=chan9 brand= events=3 [0x00000001@"));
		assertTrue(report, report.contains("0x00020001@") && report.contains("0x00021001@"));
		assertEquals("https", System.getProperty("stubs.stat.report.scheme", null));
		// After a successful upload the queue is empty, and the next report alarm is still
		// scheduled.
		assertEquals(0, StatQueue.getInstance(activity).size());
		assertTrue(alarms().peekNextScheduledAlarm() != null);
	}

	@Test
	public void offlineOrFailedReportKeepsEvents() throws Exception {
		StatSDK.init(activity, "c");
		// With the network down, the alarm uploads nothing and the single init event stays queued.
		network(NetworkInfo.DetailedState.DISCONNECTED, NetworkInfo.State.DISCONNECTED);

		fireReportAlarm();

		assertNull(System.getProperty("stubs.stat.report", null));
		assertEquals(1, StatQueue.getInstance(activity).size());

		network(NetworkInfo.DetailedState.CONNECTED, NetworkInfo.State.CONNECTED);
		// This switch makes the upload fail; the finally block clears it so later tests get a
		// working server.
		System.setProperty("stubs.stat.down", "true");
		try {
			fireReportAlarm();
		} finally {
			System.clearProperty("stubs.stat.down");
		}

		assertNull(System.getProperty("stubs.stat.report", null));
		assertEquals(1, StatQueue.getInstance(activity).size());
	}

	@Test
	public void destroyStopsTimerAndReceiver() throws Exception {
		StatSDK.init(activity, "c");
		// After onDestroy, no alarm stays scheduled and no NetworkChangeReceiver remains
		// registered.
		StatSDK.onDestroy(activity);

		fireReportAlarm();

		assertNull(alarms().peekNextScheduledAlarm());
		for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(activity.getApplication())
				.getRegisteredReceivers()) {
			assertFalse(wrapper.getBroadcastReceiver().getClass().getName().contains("NetworkChangeReceiver"));
		}
	}

	@Test
	public void encodersWriteTheLayoutsTheirCommentsGive() throws Exception {
		EncoderRegistry registry = EncoderRegistry.getInstance(activity);
		// Each encoding starts with an int type and a long time, 12 bytes, which is all
		// ProfileSignOff writes. A null string takes 2 bytes, and a null attribute map adds a
		// 4-byte count. So PayEvent is 12+8+2+4+8+4=38, and CustomEvent("a", null) is 12+3+4=19.
		Object[][] cases = { { new BonusEvent(null, 1, 2, 3), 30 }, { new CustomEvent("a", null), 19 },
				{ new EventValue("a", null, 4), 23 }, { new FailLevel(null), 14 }, { new FinishLevel(null), 14 },
				{ new StartLevel(null), 14 }, { new ActivityPauseEvent((String) null), 14 },
				{ new ActivityResumeEvent((String) null), 14 }, { new PayEvent(1, null, 2, 3, 4), 38 },
				{ new PlayerLevel(5), 16 }, { new SignInEvent(null, null), 16 }, { new ProfileSignOff(), 12 },
				{ new UseItemEvent(null, 1, 2), 26 } };
		for (Object[] c : cases) {
			StatEvent event = (StatEvent) c[0];
			byte[] bytes = registry.getEncoder(event.getType()).encode(event);
			assertEquals(event.getClass().getSimpleName(), c[1], bytes.length);
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
			assertEquals(event.getType(), in.readInt());
			assertEquals(event.getTime(), in.readLong());
		}

		// PayEvent writes a double, a UTF string, an int and a double, in that order. EventValue
		// writes its name, the attribute count, each key and value, then the int value.
		DataInputStream pay = read(registry, new PayEvent(6.5, "gem", 2, 3.25, 7));
		assertEquals(6.5, pay.readDouble(), 0);
		assertEquals("gem", pay.readUTF());
		assertEquals(2, pay.readInt());
		assertEquals(3.25, pay.readDouble(), 0);
		HashMap<String, String> attributes = new HashMap<String, String>();
		attributes.put("k", "v");
		DataInputStream value = read(registry, new EventValue("e", attributes, 9));
		assertEquals("e", value.readUTF());
		assertEquals(1, value.readInt());
		assertEquals("k", value.readUTF());
		assertEquals("v", value.readUTF());
		assertEquals(9, value.readInt());
		DataInputStream init = read(registry, new InitEvent());
		// InitEvent carries a JSON string that includes device_id.
		assertTrue(new JSONObject(init.readUTF()).has("device_id"));
	}

	/**
	 * Skips the 12-byte header of type and time, so the stream is left at the event's own fields.
	 */
	private static DataInputStream read(EncoderRegistry registry, StatEvent event) throws Exception {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(
				registry.getEncoder(event.getType()).encode(event)));
		in.readInt();
		in.readLong();
		return in;
	}

	@Test
	public void queueDropsUnreadableEntries() throws Exception {
		// Writes directly into the file StatQueue opens, mixing unreadable byte entries with
		// serialized PlayerLevel events.
		File file = new File(activity.getDir("stat", Context.MODE_PRIVATE), "stat.queue");
		QueueFile raw = new QueueFile(file);
		raw.add(new byte[] { 1, 2, 3 });
		ByteArrayOutputStream good = new ByteArrayOutputStream();
		new SerializableConverter<StatEvent>().serialize(new PlayerLevel(3), good);
		raw.add(good.toByteArray());
		raw.add(new byte[] { 4 });
		raw.add(good.toByteArray());
		raw.close();
		StatQueue queue = StatQueue.getInstance(activity);

		// An unreadable head entry makes poll return null but is still removed, so the next poll
		// reaches the good event.
		assertNull(queue.poll());
		assertEquals(StatEvent.STAT_SET_PLAYER_LEVEL, queue.poll().getType());
		// The rest still holds an unreadable entry; dequeueAll returns null for it and leaves the
		// queue empty.
		assertNull(queue.dequeueAll());
		assertEquals(0, queue.size());
	}
}
