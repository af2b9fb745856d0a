/*
 * Builds launcher broadcasts that add or remove a home-screen shortcut under a given name, opening
 * either the home screen or the weather screen. The four public methods differ only in the action
 * and the target activity, and each one hands off to send. send wraps an ACTION_MAIN intent for
 * the target inside the shortcut broadcast. No state is kept between calls.
 */
package com.eldera.gongjiao.help;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.eldera.gongjiao.IndexViewPagerActivity;
import com.eldera.gongjiao.R;
import com.eldera.gongjiao.WeatherActivity;

/**
 * 桌面快捷方式: broadcasts to the launcher that add or remove a named shortcut.
 */
public class ShortCutSample {
	public static final String ACTION_INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT";
	public static final String ACTION_UNINSTALL = "com.android.launcher.action.UNINSTALL_SHORTCUT";

	/**
	 * 公交查询快捷方式, opening the home screen.
	 */
	public static void creatShortCut(Context context, String name) {
		send(context, ACTION_INSTALL, name, IndexViewPagerActivity.class);
	}

	public static void deleteShortCut(Context context, String name) {
		send(context, ACTION_UNINSTALL, name, IndexViewPagerActivity.class);
	}

	/**
	 * 天气快捷方式, opening the weather screen.
	 */
	public static void creatWeatherShortCut(Context context, String name) {
		send(context, ACTION_INSTALL, name, WeatherActivity.class);
	}

	public static void deleteShortCutToWeather(Context context, String name) {
		send(context, ACTION_UNINSTALL, name, WeatherActivity.class);
	}

	private static void send(Context context, String action, String name, Class<?> target) {
		Intent open = new Intent(Intent.ACTION_MAIN);
		open.setComponent(new ComponentName(context, target));
		Intent shortcut = new Intent(action);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		// The "duplicate" extra set to false asks the launcher not to add a second copy of a
		// shortcut it already has.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, open);
		// Both kinds of shortcut use the app's launcher icon.
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher));
		context.sendBroadcast(shortcut);
	}
}
