/*
 * Reads device identifiers, radio and connection type, screen size and a hardware fingerprint from
 * Android system services and /proc into a DeviceInfo. Each group of lookups is in its own try
 * block that logs and continues, so one failing service leaves only its fields unset. The
 * collected MAC, IMEI and IMSI are also kept in locals, and after every lookup they are hashed
 * into the device id. The network type is set first from the telephony radio and may then be
 * overwritten by the proxy check and by the active connection. Two small helpers report WiFi or
 * mobile connection state.
 */
package mobi.zendanix.sdk.device;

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
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import mobi.zendanix.sdk.stat.util.Md5Utils;
import mobi.zendanix.sdk.util.Logger;
import mobi.zendanix.sdk.util.StringUtil;

public class DeviceUtils {

    /*
     * 检查指定包名的App是否安装在当前机器上
     */
    public static boolean isAppInstalled(Context context, String pkgName) {
        // Only a successful getPackageInfo lookup sets this to true. An empty or null package
        // name, or NameNotFoundException, yields false.
        boolean isInstalled = false;

        if (!StringUtil.isEmpty(pkgName)) {
            PackageManager packageManager = context.getPackageManager();

            try {
                packageManager.getPackageInfo(pkgName, 0);

                isInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        return isInstalled;
    }

    /**
     * 获取设备信息
     * 
     * @param context
     * @return 设备信息
     */
    public static DeviceInfo getDeviceInfo(Context context) {
        // A null context gives null rather than a partly filled DeviceInfo.
        if (context == null) {
            return null;
        }

        DeviceInfo info = new DeviceInfo();

        // These start empty so a lookup that fails adds nothing to the hash below. A null returned
        // by the platform would instead add the text "null" when concatenated.
        String mac = "";
        String imei = "";
        String imsi = "";

        // 平台
        info.setPlatform(1);

        // AndroidID
        info.setAndroidId(Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID));

        // MAC
        try {
            // Both branches read the same connection info in the same way, so the WiFi switch
            // state does not change which values are collected.
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);

            // WiFi打开时
            if (wifi.isWifiEnabled()) {
                WifiInfo connectedWifiInfo = wifi.getConnectionInfo();
                if (connectedWifiInfo != null) {
                    mac = connectedWifiInfo.getMacAddress();
                    info.setMac(mac);
                    info.setWifiSsid(connectedWifiInfo.getSSID());
                    info.setWifiBssid(connectedWifiInfo.getBSSID());
                }
            } else {
                // WiFi is off: its switch is left as the user set it.
                WifiInfo connectedWifiInfo = wifi.getConnectionInfo();
                if (connectedWifiInfo != null) {
                    mac = connectedWifiInfo.getMacAddress();
                    info.setMac(mac);
                    info.setWifiSsid(connectedWifiInfo.getSSID());
                    info.setWifiBssid(connectedWifiInfo.getBSSID());
                }
            }
        } catch (Exception ex) {
            Logger.e(ex);
        }

        // IMEI、IMSI
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // IMEI
                imei = tm.getDeviceId();
                info.setImei(imei);

                // IMSI
                imsi = tm.getSubscriberId();
                info.setImsi(imsi);

                // 网络类型
                switch (tm.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    info.setNetworkType(2);
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    info.setNetworkType(3);
                    break;
                default:
                    info.setNetworkType(5);
                }

                // 判断是否是WAP网络
                String proxy = Proxy.getDefaultHost();
                // A non-null default proxy host overrides the radio code with 4.
                if (proxy != null) {
                    info.setNetworkType(4);
                }
            }

        } catch (Exception ex) {
            Logger.e(ex);
        }

        // 品牌
        info.setBrand(Build.BRAND);

        // 型号
        info.setModel(Build.MODEL);

        // 系统版本
        info.setOsVersion(Build.VERSION.SDK_INT);

        // 网络类型
        try {
            // 判断当前网络是否连接
            ConnectivityManager conn = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conn != null) {
                NetworkInfo networkInfo = conn.getActiveNetworkInfo();

                if (networkInfo != null) {
                    // This runs after the telephony block, so an active WiFi connection replaces
                    // any earlier code with 1. For example, HSPA gives 3 and WiFi then makes it 1.
                    // Mobile and other types keep the telephony value, which stays 0 if that block
                    // failed.
                    switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        info.setNetworkType(1);
                        break;
                    case ConnectivityManager.TYPE_WIMAX:
                    case ConnectivityManager.TYPE_BLUETOOTH:
                        break;
                    default:
                    }
                }
            }
        } catch (Exception ex) {
            Logger.e(ex);
        }

        // 屏幕分辨率
        try {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();

                // Width and height come from the default display in pixels, so they follow the
                // current orientation.
                info.setScreenWidth(display.getWidth());
                info.setScreenHeight(display.getHeight());
            }
        } catch (Exception ex) {
            Logger.e(ex);
        }

        // 设备唯一标识。同一机器，每次获取的deviceId必须相同
        String deviceId = Md5Utils.md5(mac + imei + imsi);
        // The MD5 of mac+imei+imsi is stored lowercased, or "" if the hash is null. With all three
        // empty it is the hash of an empty string.
        info.setDeviceId(deviceId != null ? deviceId.toLowerCase() : "");

        // 设备信息指纹。同一机器，每次获取的fingerPrint必须相同
        info.setFingerPrint(getFingerPrint());

        return info;
    }

    /**
     * 网络是否连接正常
     * 
     * @param context
     * @return 网络是否连接正常
     */
    public static boolean isNetworkConnected(Context context) {
        // Gives true if either the WiFi or the mobile network reports CONNECTED. Both are checked,
        // and a missing NetworkInfo for a type counts as not connected.
        boolean isConnected = false;

        // 判断当前网络是否连接
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null) {
            NetworkInfo.State wifiState = networkInfo.getState();
            if (NetworkInfo.State.CONNECTED == wifiState) {
                isConnected = true;
            }
        }

        networkInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null) {
            NetworkInfo.State mobileState = networkInfo.getState();
            if (NetworkInfo.State.CONNECTED == mobileState) {
                isConnected = true;
            }
        }

        return isConnected;
    }

    /*
     * 判断当前WiFi网络是否正常可用
     */
    public static boolean isWifiConnected(Context context) {
        // 判断当前网络是否连接
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // A device with no WiFi NetworkInfo is treated as not connected.
        NetworkInfo networkInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo == null) {
            return false;
        }

        NetworkInfo.State wifiState = networkInfo.getState();
        return NetworkInfo.State.CONNECTED == wifiState;
    }

    /*
     * 生成设备信息指纹
     */
    private static String getFingerPrint() {
        // Stays "" if reading either file throws before hashing.
        String fingerPrint = "";

        try {
            StringBuilder fingerPrintBuilder = new StringBuilder(1024);

            // CPU
            Process process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String line = reader.readLine();
            while (line != null) {
                // Lines are appended with no separator, so the hash covers the file contents with
                // line breaks removed.
                fingerPrintBuilder.append(line);
                line = reader.readLine();
            }
            // Each process is destroyed once its output has been fully read.
            process.destroy();

            // Devices
            process = Runtime.getRuntime().exec("cat /proc/devices");
            reader = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            line = reader.readLine();
            while (line != null) {
                fingerPrintBuilder.append(line);
                line = reader.readLine();
            }
            process.destroy();

            // The fingerprint is the lowercased MD5 of the CPU info followed by the device list,
            // so it changes only if those /proc contents change.
            fingerPrint = Md5Utils.md5(fingerPrintBuilder.toString());
            if (fingerPrint != null) {
                fingerPrint = fingerPrint.toLowerCase();
            }
        } catch (IOException e) {
            Logger.e(e);
        }

        return fingerPrint;
    }
}
