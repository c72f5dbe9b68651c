/*
 * Collects app analytics events and uploads them in batches. Each public event method checks that
 * the queue exists, wraps its arguments in an event object and enqueues it in StatQueue.
 * Construction enqueues an InitEvent, asks AlarmTimer to run ReportTask at once and then every
 * 30000 ms, and registers a receiver that keeps the online flag current. When online, ReportTask
 * drains the queue, writes a deflated binary payload of app info followed by length-prefixed
 * encoded events, and POSTs it. If the upload fails with an I/O error after the client exists, the
 * drained events are put back in the queue.
 */
package mobi.zendanix.sdk.stat.report;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import mobi.zendanix.sdk.stat.event.ActivityPauseEvent;
import mobi.zendanix.sdk.stat.event.ActivityResumeEvent;
import mobi.zendanix.sdk.stat.event.AppInfo2;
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
import mobi.zendanix.sdk.stat.event.codec.EventEncoder;
import mobi.zendanix.sdk.stat.queue.StatQueue;
import mobi.zendanix.sdk.stat.util.AlarmTask;
import mobi.zendanix.sdk.stat.util.AlarmTimer;
import mobi.zendanix.sdk.stat.util.DeviceInfo;
import mobi.zendanix.sdk.stat.util.DeviceUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class StatAgent {
	private Context context;
	private String channel;
	private String deviceId;

	private boolean online = false;
	private NetworkChangeReceiver networkReceiver;
	private StatQueue service;
	private AlarmTimer alarmTimer;

	private static StatAgent instance;
	private static final Object lock = new Object();

	private StatAgent(Context context) {
		// The application context is kept because this singleton outlives any Activity passed in.
		this.context = context.getApplicationContext();
		init();
	}

	/**
	 * Every event method calls this guard. Since service is assigned only in init, it throws only
	 * if StatQueue.getInstance returned null.
	 */
	private void ensureInitialized() {
		if (service == null) {
			throw new IllegalStateException("Service is not initialized!");
		}
	}

	/**
	 * The agent is created lazily under the lock, so concurrent first calls build one agent. The
	 * context passed on later calls is ignored.
	 */
	public static StatAgent getInstance(Context context) {
		synchronized (lock) {
			if (instance == null) {
				instance = new StatAgent(context);
			}

			return instance;
		}
	}

	private void init() {
		service = StatQueue.getInstance(context);
		service.enqueue(new InitEvent());
		alarmTimer = AlarmTimer.getInstance(context);
		// A delay of 0 makes the first report fire immediately on an executor thread. After that,
		// AlarmTimer re-arms the task every 30000 ms for as long as its running flag stays set.
		alarmTimer.scheduleRepeating(new ReportTask(), 0, 30000);

		// The flag is seeded from the current state because the receiver only reports later
		// changes.
		online = DeviceUtils.isOnline(context);

		networkReceiver = new NetworkChangeReceiver();
		context.registerReceiver(networkReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * cancel() only clears AlarmTimer's running flag. The next alarm still runs ReportTask, which
	 * returns early because online is now false, and the task is then not re-armed. Nulling
	 * instance makes the next getInstance build a new agent, which enqueues another InitEvent.
	 */
	public void destroy() {
		online = false;
		alarmTimer.cancel();

		try {
			context.unregisterReceiver(networkReceiver);
		} catch (Exception e) {

		}

		// The unregister exception is swallowed above, so repeating destroy does not throw.
		instance = null;
	}

	public void onEventCount(String eventId, int value) {
		// A count is recorded as an EventValue with no properties.
		this.onEventValue(eventId, null, value);
	}

	public void bonus(double coinAmount, int reason) {
		// This is shorthand for item "coin", number 1, with coinAmount passed as the price.
		this.bonus("coin", 1, coinAmount, reason);
	}

	public void bonus(String item, int number, double price, int reason) {
		this.ensureInitialized();

		this.service.enqueue(new BonusEvent(item, number, price, reason));
	}

	public void setChannel(String channel) {
		// The channel is read only when a report is built and is sent in the app info's
		// device-model field. A report that runs before this call sends null.
		this.channel = channel;
	}

	public void failLevel(String level) {
		this.ensureInitialized();

		this.service.enqueue(new FailLevel(level));
	}

	public void finishLevel(String level) {
		this.ensureInitialized();

		this.service.enqueue(new FinishLevel(level));
	}

	public void onEvent(String eventId) {
		this.onEvent(eventId, null);
	}

	public void onEvent(String eventId, HashMap<String, String> properties) {
		this.ensureInitialized();

		this.service.enqueue(new CustomEvent(eventId, properties));
	}

	public void onEventValue(String eventId,
			HashMap<String, String> properties, int value) {
		this.ensureInitialized();

		this.service.enqueue(new EventValue(eventId, properties, value));
	}

	public void onPause(Activity activity) {

		this.ensureInitialized();

		this.service.enqueue(new ActivityPauseEvent(activity));

	}

	public void onProfileSignIn(String userId) {
		// With no provider given, an empty string is sent.
		this.onProfileSignIn("", userId);
	}

	public void onProfileSignIn(String provider, String userId) {

		this.ensureInitialized();

		this.service.enqueue(new SignInEvent(provider, userId));
	}

	public void onProfileSignOff() {
		this.ensureInitialized();

		this.service.enqueue(new ProfileSignOff());
	}

	public void onResume(Activity activity) {
		this.ensureInitialized();

		this.service.enqueue(new ActivityResumeEvent(activity));
	}

	public void pay(double cash, int source, int reason) {
		// In this shorthand, source is passed as the amount, the item is empty and the price is
		// 0.0.
		this.pay(cash, "", source, 0.0, reason);
	}

	public void pay(double cash, String item, int amount, double price,
			int reason) {
		this.ensureInitialized();

		this.service.enqueue(new PayEvent(cash, item, amount, price, reason));
	}

	public void setPlayerLevel(int level) {
		this.ensureInitialized();

		this.service.enqueue(new PlayerLevel(level));
	}

	public void startLevel(String level) {
		this.ensureInitialized();

		this.service.enqueue(new StartLevel(level));
	}

	public void use(String item, int amount, double price) {
		this.ensureInitialized();

		this.service.enqueue(new UseItemEvent(item, amount, price));
	}

	/**
	 * Only CONNECTED and DISCONNECTED change the flag; states such as CONNECTING keep the previous
	 * value. The flag follows whichever network the latest broadcast describes.
	 */
	private class NetworkChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				NetworkInfo networkInfo = intent
						.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				NetworkInfo.State state = networkInfo.getState();
				switch (state) {
				case CONNECTED:
					online = true;
					break;
				case DISCONNECTED:
					online = false;
					break;
				default:
					break;
				}
			}
		}
	}

	private class ReportTask extends AlarmTask {

		@Override
		public void run() {
			// Returning before dequeuing keeps the events queued for a later run.
			if (!online) {
				return;
			}

			// This turns off HTTP keep-alive for the whole process before each upload.
			System.setProperty("http.keepAlive", "false");

			try {
				// dequeueAll empties the queue, so from here on these events exist only in this
				// list until they are sent or re-enqueued.
				List<StatEvent> events = service.dequeueAll();

				if (events == null || events.size() <= 0) {
					return;
				}

				AndroidHttpClient client = null;
				try {
					// Deflated payload: app info length, app info, event
					// count, then each event as length + bytes (0 if empty)
					ByteArrayOutputStream bao = new ByteArrayOutputStream(4096);

					// DataOutputStream writes each int as 4 big-endian bytes into the deflater.
					// For example, 40 bytes of app info and two events, the second with no
					// encoder, give 40, the 40 bytes, 2, n1, the n1 bytes, 0.
					DataOutputStream out = new DataOutputStream(
							new DeflaterOutputStream(bao));
					AppInfo2 appInfo = new AppInfo2();
					String packageName = context.getPackageName();
					appInfo.setPackageName(packageName);
					PackageInfo packageInfo = context.getPackageManager()
							.getPackageInfo(packageName, 0);
					appInfo.setVersionName(packageInfo.versionName);
					appInfo.setVersionCode(packageInfo.versionCode);

					// The ID is collected once and cached in the field, because collectDeviceInfo
					// runs shell commands and hashing; later reports reuse it.
					if (deviceId == null) {
						DeviceInfo deviceInfo = DeviceUtils
								.collectDeviceInfo(context);
						deviceId = deviceInfo.getDeviceId();
					}

					appInfo.setDeviceId(deviceId);
					appInfo.setDeviceModel(channel);
					appInfo.setDeviceBrand("");

					byte[] appInfoBytes = appInfo.getBytes();
					out.writeInt(appInfoBytes.length);
					out.write(appInfoBytes, 0, appInfoBytes.length);

					EncoderRegistry registry = EncoderRegistry
							.getInstance(context);

					// The count includes events that encode to nothing. Each of those still gets a
					// zero-length entry, so the count always matches the number of entries.
					out.writeInt(events.size());

					for (StatEvent event : events) {
						EventEncoder encoder = registry.getEncoder(event
								.getType());
						if (encoder != null) {
							byte[] eventBytes = encoder.encode(event);

							if (eventBytes != null && eventBytes.length > 0) {
								out.writeInt(eventBytes.length);

								out.write(eventBytes, 0, eventBytes.length);
							} else {
								out.writeInt(0);
							}
						} else {
							out.writeInt(0);
						}
					}

					// close() finishes the deflate stream, so bao holds the complete compressed
					// payload only after this call.
					out.close();

					byte[] bytes = bao.toByteArray();
					if (bytes != null) {
						client = AndroidHttpClient
								.newInstance("StatSDK");

						HttpParams params = client.getParams();

						// The same 10000 ms limit applies to connecting and to each socket read.
						// With redirects off, a 3xx response ends the request.
						int timeout = 10000;
						HttpConnectionParams.setConnectionTimeout(params,
								timeout);
						HttpConnectionParams.setSoTimeout(params, timeout);
						HttpClientParams.setRedirecting(params, false);

						HttpPost post = new HttpPost(
								"https://stat.stat-service.example/report");
						post.setEntity(new ByteArrayEntity(bytes));
						// The response status is not checked, so any response counts as delivered;
						// only an IOException leads to re-enqueueing.
						HttpResponse response = client.execute(post);

						if (response.getEntity() != null) {
							InputStream in = response.getEntity()
									.getContent();
							byte[] buffer = new byte[128];

							// The body is read to its end and discarded before the stream is
							// closed.
							int length = in.read(buffer);
							while (length != -1) {
								length = in.read(buffer);
							}

							in.close();

						}
					}

				} catch (IOException e) {
					System.err.println(e.getMessage());
					// The client exists once the payload is built: the upload failed, so the events
					// go back in the queue for the next report.
					if (client != null) {
						for (StatEvent event : events) {
							service.enqueue(event);
						}
					}
				} finally {
					if (client != null) {
						// Closing runs on every path once the client exists, including after the
						// events are re-enqueued.
						client.close();
					}
				}

			} catch (Exception e) {
				// Any other exception, such as the package lookup failing, is only printed; events
				// dequeued above are not re-enqueued on this path.
				e.printStackTrace();
			}
		}

	}

}
