/*
 * Displays a fixed multi-line text message as a long-duration toast using the caller's context.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public class sarkozy {

	public static void toast(Context context) {
		
		String ad = "      阿木出品☠必属精品\n      关注阿木♚我带你火\n 三楼论坛☛bbs.huluxia.com\n三楼官网☞www.huluxia.com";
		
		int duration = Toast.LENGTH_LONG;
		Toast toast = Toast.makeText(context, ad, duration);
		// makeText only builds the toast; nothing appears until show is called.
		toast.show();
				
	}
}
