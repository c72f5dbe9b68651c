/*
 * Carries the package and channel values decoded from the block appended to the install package.
 * AppendixReader fills every field in a fixed order, and AppInfoCollector copies the package and
 * channel ones into AppInfo. toJSON sends only the package and channel fields, while toString also
 * shows the extra-package entries.
 */
package mobi.zendanix.sdk.app.appendix;

import mobi.zendanix.sdk.json.JsonSerializable;
import mobi.zendanix.sdk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Appendix implements JsonSerializable {
    private String packageId;

    /**
     * Extra-package name and size are read from the block but are not copied into AppInfo or
     * included in toJSON.
     */
    private String extraPackage;
    private int extraPackageSize;
    

    private String channelId;
    private String channelParam1;
    private String channelParam2;
    private String channelParam3;
    private String channelParam4;

    public String getExtraPackage() {
        return extraPackage;
    }

    public void setExtraPackage(String extraPackage) {
        this.extraPackage = extraPackage;
    }

    public int getExtraPackageSize() {
        return extraPackageSize;
    }

    /**
     * Takes the size as text because the block stores every field as a string; null or "" gives 0,
     * and anything else is converted by StringUtil.toInt.
     */
    public void setExtraPackageSize(String extraPackageSize) {
        if(extraPackageSize == null || "".equals(extraPackageSize)) {
            this.extraPackageSize = 0;
        } else {
            this.extraPackageSize = StringUtil.toInt(extraPackageSize);
        }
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

	/**
	 * Six keys are written. As in AppInfo, null values leave their keys out, and a JSONException
	 * returns the object as filled so far.
	 */
	@Override
	public String toJSON() {
		JSONObject obj = new JSONObject();
		try {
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

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("Appendix{");
		sb.append("packageId='").append(packageId).append('\'');
		sb.append(", channelId='").append(channelId).append('\'');
		sb.append(", channelParam1='").append(channelParam1).append('\'');
		sb.append(", channelParam2='").append(channelParam2).append('\'');
		sb.append(", channelParam3='").append(channelParam3).append('\'');
		sb.append(", channelParam4='").append(channelParam4).append('\'');
        // Unlike toJSON, the extra-package fields appear here, with the size quoted as if it were
        // text.
        sb.append(", extraPackage='").append(extraPackage).append('\'');
        sb.append(", extraPackageSize='").append(extraPackageSize).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
