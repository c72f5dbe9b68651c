/*
 * Collects device and network details on Android into a DeviceInfo bean that serialises itself to
 * a flat JSON string. DeviceUtils fills it through the setters, and toJSON (also used by toString)
 * turns the fields into snake_case keys.
 */
package mobi.zendanix.sdk.device;

import mobi.zendanix.sdk.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo implements JsonSerializable {
    /**
     * 系统AndroidID
     */
    private String androidId;

    /**
     * 其他方法生成的设备ID
     */
    private String deviceId;

    /**
     * 平台
     */
    private int platform;

    /**
     * 系统MAC
     */
    private String mac;

    /**
     * 系统IMEI
     */
    private String imei;

    /**
     * 系统IMSI
     */
    private String imsi;

    /**
     * 品牌
     */
    private String brand;

    /**
     * 型号
     */
    private String model;

    /**
     * 系统版本
     */
    private int osVersion;

    /**
     * 网络类型
     */
    private int networkType;

    /**
     * 屏幕宽度
     */
    private int screenWidth;

    /**
     * 屏幕高度
     */
    private int screenHeight;

    /**
     * WiFi SSID
     */
    private String wifiSsid;

    /**
     * WiFi BSSID
     */
    private String wifiBssid;

    /**
     * 当前系统信息指纹
     */
    private String fingerPrint;

    public String getAndroidId() {
        return androidId;
    }

    public String getBrand() {
        return brand;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFingerPrint() {
        return fingerPrint;
    }

    public String getImei() {
        return imei;
    }

    public String getImsi() {
        return imsi;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public int getNetworkType() {
        return networkType;
    }

    public int getOsVersion() {
        return osVersion;
    }

    public int getPlatform() {
        return platform;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public String getWifiBssid() {
        return wifiBssid;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setOsVersion(int osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setWifiBssid(String wifiBssid) {
        this.wifiBssid = wifiBssid;
    }

    public void setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
    }

    /**
     * Each field is written under a fixed snake_case key. Under org.json, putting a null String
     * removes that key, so unset text fields are left out. The int fields always appear, with 0
     * when never set.
     */
    @Override
    public String toJSON() {
        JSONObject jsonObject = new JSONObject();

        // If JSONException is thrown, it is swallowed, and whatever keys were already added are
        // still returned.
        try {
            jsonObject.put("android_id", androidId);
            jsonObject.put("device_id", deviceId);
            jsonObject.put("platform", platform);
            jsonObject.put("mac", mac);
            jsonObject.put("imei", imei);
            jsonObject.put("imsi", imsi);
            jsonObject.put("brand", brand);
            jsonObject.put("model", model);
            jsonObject.put("os_version", osVersion);
            jsonObject.put("network_type", networkType);
            jsonObject.put("screen_width", screenWidth);
            jsonObject.put("screen_height", screenHeight);
            jsonObject.put("wifi_ssid", wifiSsid);
            jsonObject.put("wifi_bssid", wifiBssid);
            jsonObject.put("screen_height", screenHeight);
            jsonObject.put("finger_print", fingerPrint);
        } catch (JSONException e) {
        }

        // Gives compact JSON with no whitespace. An object with no keys comes out as "{}".
        return jsonObject.toString();
    }

    /**
     * Delegates to toJSON, so logging or string concatenation of a DeviceInfo prints the same JSON
     * that is produced for serialisation.
     */
    @Override
    public String toString() {
        return toJSON();
    }
}
