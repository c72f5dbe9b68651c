/*
 * Holds app and device identity and turns it into one binary record with DataWriter. The setters
 * fill the fields, and getBytes writes them in a fixed order, so the reader must read them in that
 * same order.
 */
package mobi.zendanix.sdk.stat.event;

import java.io.IOException;

import mobi.zendanix.sdk.stat.event.codec.DataWriter;

public class AppInfo2 {
	/**
	 * Written first, so a reader can tell the layout apart; it defaults to 2 unless setVersion
	 * changes it.
	 */
	private int protocolVersion = 2;
	private String packageName;
	private String versionName;
	private int versionCode;
	private String deviceId;

	private String deviceModel;

	private String deviceBrand;

	public void setVersionCode(int code) {
		versionCode = code;
	}

	public void setPackageName(String name) {
		packageName = name;
	}

	public void setVersionName(String name) {
		versionName = name;
	}

	public void setDeviceId(String id) {
		deviceId = id;
	}

	public void setDeviceModel(String model) {
		this.deviceModel = model;
	}

	public void setDeviceBrand(String brand) {
		this.deviceBrand = brand;
	}

	/**
	 * Layout is int version, UTF package, UTF version name, int version code, then UTF device id,
	 * model and brand; DataWriter writes an unset string field as an empty string.
	 */
	public byte[] getBytes() throws IOException {
		DataWriter dw = new DataWriter();
		dw.writeInt(protocolVersion);
		dw.writeUTF(packageName);
		dw.writeUTF(versionName);
		dw.writeInt(versionCode);
		dw.writeUTF(deviceId);
		dw.writeUTF(deviceModel);
		dw.writeUTF(deviceBrand);
		return dw.getData();
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getVersion() {
		return protocolVersion;
	}

	public String getVersionName() {
		return versionName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public String getDeviceBrand() {
		return deviceBrand;
	}

	public void setVersion(int version) {
		this.protocolVersion = version;
	}
}
