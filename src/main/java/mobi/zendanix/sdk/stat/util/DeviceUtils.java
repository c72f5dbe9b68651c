/*
 * Gathers device identifiers and network state for the stats code. collectDeviceInfo fills a
 * DeviceInfo in stages, each in its own try, so a failing system service leaves only that stage's
 * fields unset. The stages read the Android ID; Wi-Fi MAC, SSID and BSSID; IMEI, IMSI and a
 * network-type code; build brand, model and SDK level; and screen size. It finishes with a device
 * ID hashed from MAC+IMEI+IMSI and a fingerprint hashed from /proc/cpuinfo and /proc/devices.
 * isOnline and isWifiConnected read per-type state from the connectivity service.
 */
package mobi.zendanix.sdk.stat.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DeviceUtils {

	/**
	 * Lines are appended without separators before hashing. The result is "" if either command
	 * throws IOException.
	 */
	private static String readCpuAndDeviceInfo() {
		String md5 = "";
		try {
			StringBuilder sb = new StringBuilder(1024);

			String line;
			Process process = Runtime.getRuntime()
					.exec("cat /proc/cpuinfo");
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));

			line = reader.readLine();
			while (line != null) {
				sb.append(line);
				line = reader.readLine();
			}
			process.destroy();

			process = Runtime.getRuntime().exec("cat /proc/devices");
			reader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));

			line = reader.readLine();
			while (line != null) {
				sb.append(line);
				line = reader.readLine();
			}
			process.destroy();

			md5 = Md5Utils.md5(sb.toString());

			if (md5 != null) {
				md5 = md5.toLowerCase();
			}
		} catch (IOException e) {
			System.err.println(e.toString());
		}

		return md5;
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		// A null or empty name returns false without querying the package manager.
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}

		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static DeviceInfo collectDeviceInfo(Context context) {
		if (context == null) {
			return null;
		}

		DeviceInfo deviceInfo = new DeviceInfo();

		// These start as "" so a failed lookup adds nothing to the ID hash. A getter that returns
		// null still concatenates as the text "null".
		String mac = "";
		String imei = "";
		String imsi = "";

		deviceInfo.setPlatform(1);

		String androidId = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);

		deviceInfo.setAndroidId(androidId);

		/**
		 * Wifi
		 */
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			if (wifiManager.isWifiEnabled()) {

				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null) {
					mac = wifiInfo.getMacAddress();
					deviceInfo.setMac(mac);
					deviceInfo.setWifiSsid(wifiInfo.getSSID());
					deviceInfo.setWifiBssid(wifiInfo.getBSSID());
				}

			} else {

				// Wi-Fi is off: its switch is left as the user set it.
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();

				if (wifiInfo != null) {
					mac = wifiInfo.getMacAddress();
					deviceInfo.setMac(mac);
					deviceInfo.setWifiSsid(wifiInfo.getSSID());
					deviceInfo.setWifiBssid(wifiInfo.getBSSID());
				}
			}

		} catch (Exception e) {
			System.err.println(e.toString());
		}

		/**
		 * IMEI/IMSI
		 */
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			if (tm != null) {

				imei = tm.getDeviceId();

				deviceInfo.setImei(imei);

				imsi = tm.getSubscriberId();

				deviceInfo.setImsi(imsi);

				// The codes are 2 for unknown and the listed 2G types, 3 for the listed 3G types,
				// and 5 for anything else, such as a type not named here.
				switch (tm.getNetworkType()) {
				// NETWORK_TYPE_UNKNOWN and 2G networks
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					deviceInfo.setNetworkType(2);
					break;
				// 3G networks
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					deviceInfo.setNetworkType(3);
					break;

				default:
					deviceInfo.setNetworkType(5);
					break;
				}

				// Any default proxy host overrides the carrier code with 4. The Wi-Fi check below
				// runs later and overrides again with 1, so the precedence is Wi-Fi, then proxy,
				// then carrier type.
				String proxyHost = Proxy.getDefaultHost();
				if (proxyHost != null) {
					deviceInfo.setNetworkType(4);
				}
			}
		} catch (Exception e) {
			System.err.println(e.toString());
		}

		deviceInfo.setBrand(Build.BRAND);
		deviceInfo.setModel(Build.MODEL);

		int osVersion = Build.VERSION.SDK_INT;
		deviceInfo.setOsVersion(osVersion);

		/**
		 * An active Wifi connection overrides the carrier network type
		 */
		try {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (connManager != null) {

				NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

				if (networkInfo != null
						&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					deviceInfo.setNetworkType(1);
				}

			}
		} catch (Exception e) {
			System.err.println(e.toString());
		}

		/**
		 * Screen
		 */
		try {
			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);

			if (windowManager != null) {
				Display display = windowManager.getDefaultDisplay();
				deviceInfo.setScreenWidth(display.getWidth());
				deviceInfo.setScreenHeight(display.getHeight());
			}
		} catch (Exception e) {
			System.err.println(e.toString());
		}

		// The ID changes whenever MAC, IMEI or IMSI changes or becomes readable. Hex is
		// lowercased, and "" is stored if hashing returned null.
		String deviceId = Md5Utils.md5(mac + imei + imsi);

		deviceInfo.setDeviceId(deviceId != null ? deviceId.toLowerCase() : "");

		String fingerprint = readCpuAndDeviceInfo();
		deviceInfo.setFingerprint(fingerprint);

		return deviceInfo;
	}

	/**
	 * The result is true if either the Wi-Fi or the mobile network reports CONNECTED; other
	 * network types are not checked.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		boolean online = false;

		NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (networkInfo != null) {
			NetworkInfo.State state = networkInfo.getState();

			if (NetworkInfo.State.CONNECTED == state) {
				online = true;
			}
		}

		networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (networkInfo != null) {

			NetworkInfo.State state = networkInfo.getState();

			if (NetworkInfo.State.CONNECTED == state) {
				online = true;
			}
		}

		return online;
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (networkInfo == null) {
			return false;
		}

		// Any state other than CONNECTED, including CONNECTING, returns false.
		return NetworkInfo.State.CONNECTED == networkInfo.getState();
	}

}
