/*
 * A thin wrapper over MetaDataUtil for one manifest key, so a number-like channel still comes back
 * as text.
 */
package mobi.zendanix.sdk.billing.util;

import android.content.Context;

import mobi.zendanix.sdk.util.MetaDataUtil;

public class ChannelUtil {

	/**
	 * 游戏打包时的移动MM渠道（meta-data MM_CHANNEL），无则为""
	 */
	public static String getChannel(Context context) {
		return MetaDataUtil.getString(context, "MM_CHANNEL", "");
	}
}
