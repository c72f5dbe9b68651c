/*
 * Process-wide core shared by the billing and statistics parts. One lazily created instance keeps
 * the application context and hands out app info, device info, preference storage and asset text.
 * makeRequest posts JSON on a cached thread pool and parses the reply with JSONParser into the
 * request's response class. It delivers the result through a main-thread handler, so the callback
 * runs on the main thread on failure as well as on success.
 */
package mobi.zendanix.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.zendanix.sdk.app.AppInfo;
import mobi.zendanix.sdk.app.AppInfoCollector;
import mobi.zendanix.sdk.device.DeviceInfo;
import mobi.zendanix.sdk.device.DeviceUtils;
import mobi.zendanix.sdk.json.JSONParser;
import mobi.zendanix.sdk.json.JsonSerializable;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerRequest;
import mobi.zendanix.sdk.stat.storage.PrefsStore;
import mobi.zendanix.sdk.util.Logger;

import org.json.JSONObject;

/**
 * SDK核心：应用、设备信息，本地存储，资源与服务器请求
 */
public class ZendaNixSDK {

	public static final boolean ENABLE_SSL = true;

	/**
	 * Milliseconds, applied to both the connect and the read, so a stalled request waits at least
	 * 10 s before failing.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * Created on the first getInstance call and kept for the life of the process; the context
	 * passed on later calls is ignored.
	 */
	private static ZendaNixSDK instance;

	private Context context;
	/**
	 * A cached pool starts a new thread when none is idle, so requests run in parallel and may
	 * finish in any order.
	 */
	private ExecutorService executor = Executors.newCachedThreadPool();
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private ZendaNixSDK(Context context) {
		// Only the application context is kept, so the singleton never holds on to the activity
		// that created it.
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so that two threads calling first at the same moment still share one instance.
	 */
	public static synchronized ZendaNixSDK getInstance(Context context) {
		if (instance == null) {
			instance = new ZendaNixSDK(context);
		}
		return instance;
	}

	public boolean isNetworkAvaliable() {
		return DeviceUtils.isNetworkConnected(context);
	}

	public AppInfo getAppInfo() {
		return AppInfoCollector.getAppInfo(context);
	}

	public DeviceInfo getDeviceInfo() {
		return DeviceUtils.getDeviceInfo(context);
	}

	public PrefsStore getStorage() {
		return PrefsStore.getInstance(context);
	}

	public String getAsset(String name) throws IOException {
		// Reads the whole asset and decodes it as UTF-8; a missing name throws IOException from
		// the asset manager.
		return new String(readAll(context.getAssets().open(name)), "UTF-8");
	}

	public void makeRequest(ServerRequest request) {
		// The reply is still parsed and delivered, but to a callback that ignores it.
		makeRequest(request, ServerCallback.NOOP);
	}

	/**
	 * Posts the params as one JSON object off the main thread and calls back on the main thread
	 * with the reply; a failure calls back with a response that carries code -1 and the error.
	 */
	public void makeRequest(final ServerRequest request, final ServerCallback callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Object response;
				try {
					// Network, HTTP-status and parse failures all land in the same catch, so
					// callers see one error path.
					response = JSONParser.parse(request.getResponseClass(), post(request));
				} catch (Exception e) {
					Logger.e(request.getUrl() + ": " + e);
					response = errorResponse(request, e);
				}
				final Object result = response;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Receives null when errorResponse itself could not build a response.
						callback.onResonse(result);
					}
				});
			}
		});
	}

	/**
	 * Builds {"code":-1,"message":...} and parses it with the request's own response class; a
	 * ServerResponse subclass then reports code -1, and isOK gives false.
	 */
	private Object errorResponse(ServerRequest request, Exception e) {
		try {
			JSONObject error = new JSONObject();
			error.put("code", -1);
			error.put("message", String.valueOf(e));
			return JSONParser.parse(request.getResponseClass(), error.toString());
		} catch (Exception ex) {
			return null;
		}
	}

	private String post(ServerRequest request) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl())
				.openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(toJson(request.getParams()).getBytes("UTF-8"));
			out.close();
			// Any status other than 200 is an error, even another 2xx code, and the body is then
			// not read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			return new String(readAll(connection.getInputStream()), "UTF-8");
		} finally {
			// Runs on success and failure alike, so the connection is always released.
			connection.disconnect();
		}
	}

	/**
	 * A String is sent unchanged, as JSON already. A Map becomes one object whose JsonSerializable
	 * values nest as objects and whose null values become JSON null, so {a=null, b=3} gives
	 * {"a":null,"b":3}. Any other type, null included, gives {}.
	 */
	private static String toJson(Object params) throws Exception {
		if (params instanceof String) {
			return (String) params;
		}
		JSONObject json = new JSONObject();
		if (params instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) params).entrySet()) {
				Object value = entry.getValue();
				if (value instanceof JsonSerializable) {
					value = new JSONObject(((JsonSerializable) value).toJSON());
				}
				json.put(String.valueOf(entry.getKey()), value == null ? JSONObject.NULL : value);
			}
		}
		return json.toString();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads in 4 KB pieces until -1 marks the end of the stream.
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			// Closes the stream even when a read throws.
			in.close();
		}
	}
}
