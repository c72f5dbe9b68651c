/*
 * Wraps the app's private SharedPreferences file, named after the package, for reading and writing
 * string values by key.
 */
package mobi.zendanix.sdk.stat.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PrefsStore {
	private SharedPreferences preferences;

	private PrefsStore(Context context) {
		preferences = context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE);
	}

	/**
	 * Builds a new wrapper on each call rather than caching one.
	 */
	public static PrefsStore getInstance(Context context) {
		return new PrefsStore(context);
	}

	/**
	 * An empty or null key returns null. Otherwise the default is the first extra argument, or ""
	 * when none is given.
	 */
	public String getString(String key, String... values) {
		if (TextUtils.isEmpty(key))
			return null;
		String defaultStr = "";
		if (values.length >= 1)
			defaultStr = values[0];
		return preferences.getString(key, defaultStr);
	}

	public boolean hasKey(String key) {
		if (TextUtils.isEmpty(key))
			return false;

		return preferences.contains(key);
	}

	/**
	 * Does nothing when the key or value is empty, so "" can never be stored. commit writes
	 * synchronously on the calling thread.
	 */
	public void putString(String key, String value) {
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
			return;

		preferences.edit().putString(key, value).commit();
	}
}
