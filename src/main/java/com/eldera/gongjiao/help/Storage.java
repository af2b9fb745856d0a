package com.eldera.gongjiao.help;

import android.content.Context;

/**
 * 本地存储 of the older screens: the same store as com.eldera.android.gj_query.help.Storage.
 */
public class Storage {
	/**
	 * Returns "" (never null) when the key was never saved.
	 */
	public static String getString(Context context, String key) {
		return com.eldera.android.gj_query.help.Storage.getString(context, key);
	}

	public static void saveString(Context context, String key, String value) {
		com.eldera.android.gj_query.help.Storage.saveString(context, key, value);
	}
}
