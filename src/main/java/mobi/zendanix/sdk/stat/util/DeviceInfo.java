package mobi.zendanix.sdk.stat.util;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
	private int platform;// 1 Android
	private int networkType;// 1 Wifi, 2 2G, 3 3G, 4 proxy, 5 other
	private int osVersion;
	private int screenWidth;
	private int screenHeight;
	private String androidId;
	private String mac;
	private String imei;
	private String imsi;
	private String brand;
	private String model;
	private String wifiSsid;
	private String wifiBssid;
	private String fingerprint;

	private String deviceId;

	/**
	 * @return the androidId
	 */
	public String getAndroidId() {
		return androidId;
	}

	/**
	 * @return the platform
	 */
	public int getPlatform() {
		return platform;
	}

	/**
	 * @return the mac
	 */
	public String getMac() {
		return mac;
	}

	/**
	 * @return the imei
	 */
	public String getImei() {
		return imei;
	}

	/**
	 * @return the imsi
	 */
	public String getImsi() {
		return imsi;
	}

	/**
	 * @return the brand
	 */
	public String getBrand() {
		return brand;
	}

	/**
	 * @return the model
	 */
	public String getModel() {
		return model;
	}

	/**
	 * @return the osVersion
	 */
	public int getOsVersion() {
		return osVersion;
	}

	/**
	 * @return the screenWidth
	 */
	public int getScreenWidth() {
		return screenWidth;
	}

	/**
	 * @return the screenHeight
	 */
	public int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * @return the wifiSsid
	 */
	public String getWifiSsid() {
		return wifiSsid;
	}

	/**
	 * @return the wifiBssid
	 */
	public String getWifiBssid() {
		return wifiBssid;
	}

	public String getFingerprint() {
		return fingerprint;
	}

	public String toJson() {
		JSONObject deviceJson = new JSONObject();
		try {
			deviceJson.put("android_id", androidId);
			deviceJson.put("device_id", deviceId);
			deviceJson.put("platform", platform);
			deviceJson.put("mac", mac);
			deviceJson.put("imei", imei);
			deviceJson.put("imsi", imsi);
			deviceJson.put("brand", brand);
			deviceJson.put("model", model);
			deviceJson.put("os_version", osVersion);
			deviceJson.put("network_type", networkType);
			deviceJson.put("screen_width", screenWidth);
			deviceJson.put("screen_height", screenHeight);
			deviceJson.put("wifi_ssid", wifiSsid);
			deviceJson.put("wifi_bssid", wifiBssid);
			deviceJson.put("screen_height", screenHeight);
			deviceJson.put("finger_print", fingerprint);
		} catch (JSONException ignored) {

		}
		return deviceJson.toString();
	}

	/**
	 * @param deviceId
	 *            the deviceId to set
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * @param platform
	 *            the platform to set
	 */
	public void setPlatform(int platform) {
		this.platform = platform;
	}

	/**
	 * @return the deviceId
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * @return the networkType
	 */
	public int getNetworkType() {
		return networkType;
	}

	/**
	 * @param osVersion
	 *            the osVersion to set
	 */
	public void setOsVersion(int osVersion) {
		this.osVersion = osVersion;
	}

	/**
	 * @param networkType
	 *            the networkType to set
	 */
	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}

	/**
	 * @param androidId
	 *            the androidId to set
	 */
	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	/**
	 * @param screenWidth
	 *            the screenWidth to set
	 */
	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	/**
	 * @param mac
	 *            the mac to set
	 */
	public void setMac(String mac) {
		this.mac = mac;
	}

	/**
	 * @param screenHeight
	 *            the screenHeight to set
	 */
	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	/**
	 * @param imei
	 *            the imei to set
	 */
	public void setImei(String imei) {
		this.imei = imei;
	}

	/**
	 * @param imsi
	 *            the imsi to set
	 */
	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	/**
	 * @param brand
	 *            the brand to set
	 */
	public void setBrand(String brand) {
		this.brand = brand;
	}

	/**
	 * @param model
	 *            the model to set
	 */
	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * @param wifiSsid
	 *            the wifiSsid to set
	 */
	public void setWifiSsid(String wifiSsid) {
		this.wifiSsid = wifiSsid;
	}

	/**
	 * @param wifiBssid
	 *            the wifiBssid to set
	 */
	public void setWifiBssid(String wifiBssid) {
		this.wifiBssid = wifiBssid;
	}

	public void setFingerprint(String fingerprint) {
		this.fingerprint = fingerprint;
	}

	@Override
	public String toString() {
		return this.toJson();
	}
}
