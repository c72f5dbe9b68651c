/*
 * Holds one app's identity (label, package name, version name and code, signing fingerprint) plus
 * package and channel fields, all filled through setters by AppInfoCollector. toJSON renders the
 * whole record under snake_case keys, while toString prints only the identity part for logs.
 */
package mobi.zendanix.sdk.app;

import mobi.zendanix.sdk.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App信息
 */
public class AppInfo implements JsonSerializable {
	
	private String appName;
	private String packageName;

	private String version;

	/**
	 * Integer build number, kept apart from the display version string; 0 until set.
	 */
	private int versionCode;
	
	/**
	 * Fingerprint of the first signing certificate as computed by AppInfoCollector; stays null
	 * when the package reports no signatures.
	 */
	private String signature;
	
	/**
	 * These package and channel fields come either from the appended block read by AppendixReader
	 * or, when there is none, from manifest meta-data.
	 */
	private String packageId;
	private String channelId;
	private String channelParam1;
	private String channelParam2;
	private String channelParam3;
	private String channelParam4;

	public String getAppName() {
		return appName;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getChannelParam1() {
		return channelParam1;
	}

	public String getChannelParam2() {
		return channelParam2;
	}

	public String getChannelParam3() {
		return channelParam3;
	}

	public String getChannelParam4() {
		return channelParam4;
	}

	public String getPackageId() {
		return packageId;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getSignature() {
		return signature;
	}

	public String getVersion() {
		return version;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setChannelParam1(String channelParam1) {
		this.channelParam1 = channelParam1;
	}

	public void setChannelParam2(String channelParam2) {
		this.channelParam2 = channelParam2;
	}

	public void setChannelParam3(String channelParam3) {
		this.channelParam3 = channelParam3;
	}

	public void setChannelParam4(String channelParam4) {
		this.channelParam4 = channelParam4;
	}

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	/**
	 * Builds a JSON string of all eleven fields. With org.json, putting a null value drops the
	 * key, so unset string fields are absent rather than null, while versionCode is always
	 * present. A JSONException ends filling early and whatever was put so far is returned.
	 */
	@Override
	public String toJSON() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("app_name", appName);
			obj.put("package_name", packageName);
			obj.put("version", version);
			obj.put("version_code", versionCode);
			obj.put("signature", signature);
			obj.put("package_id", packageId);
			obj.put("channel_id", channelId);
			obj.put("channel_param1", channelParam1);
			obj.put("channel_param2", channelParam2);
			obj.put("channel_param3", channelParam3);
			obj.put("channel_param4", channelParam4);
		} catch (JSONException e) {
		}
		return obj.toString();
	}

	/**
	 * Only appName, packageName, version, versionCode and signature are printed; the package and
	 * channel fields are left out of log output.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("AppInfo{");
		sb.append("appName='").append(appName).append('\'');
		sb.append(", packageName='").append(packageName).append('\'');
		sb.append(", version='").append(version).append('\'');
		sb.append(", versionCode=").append(versionCode).append('\'');
		sb.append(", signature=").append(signature);
		sb.append('}');
		return sb.toString();
	}
	
}
