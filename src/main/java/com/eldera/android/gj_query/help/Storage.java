package com.eldera.android.gj_query.help;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储: string settings (city, location, addresses, ...) kept in one SharedPreferences file.
 */
public class Storage {
	private static final String NAME = "gongjiao";

	/**
	 * Returns "" (never null) when the key was never saved.
	 */
	public static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void saveString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}
}
