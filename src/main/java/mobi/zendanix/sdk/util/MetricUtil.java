/*
 * Converts dip to pixels by the screen density, rounding to the nearest pixel: 10 dip at density
 * 1.5 gives 15.5, truncated to 15.
 */
package mobi.zendanix.sdk.util;

import android.content.Context;

public class MetricUtil {

	public static int getDip(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
