package com.eldera.android.gj_query.help;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class GbbHelpClass {

	/**
	 * 设置状态栏字体颜色: 1 gives dark text on a light status bar, any other value light text.
	 * Does nothing before Android 6.0 or when the context is no activity.
	 */
	public static void setStatusBarTextColor(Context context, int type) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !(context instanceof Activity)) {
			return;
		}
		View decor = ((Activity) context).getWindow().getDecorView();
		int flags = decor.getSystemUiVisibility();
		if (type == 1) {
			flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		} else {
			flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		}
		decor.setSystemUiVisibility(flags);
	}

	/**
	 * 拼接请求地址: base address, path and the "a=b" pairs joined with "&", e.g.
	 * getUrl("weather/today", {"city_id=1"}) gives httpUrl + "/weather/today?city_id=1".
	 */
	public static String getUrl(String path, String[] datas) {
		StringBuilder url = new StringBuilder(AnalysisJsonUtil.httpUrl).append("/").append(path);
		for (int i = 0; datas != null && i < datas.length; i++) {
			url.append(i == 0 ? "?" : "&").append(datas[i]);
		}
		return url.toString();
	}

	/**
	 * SD卡根目录, without a trailing slash.
	 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 屏幕宽度 in pixels.
	 */
	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 两点间距离 in metres, from two latitude/longitude pairs in degrees.
	 */
	public static double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
		double radLat1 = Math.toRadians(lat_a);
		double radLat2 = Math.toRadians(lat_b);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng_a) - Math.toRadians(lng_b);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * 6378137.0;
	}

	/**
	 * 去除重复项, keeping the first occurrence of each entry in its order.
	 */
	public static ArrayList<String> removeDuplicateWithOrder(ArrayList<String> list) {
		return new ArrayList<String>(new LinkedHashSet<String>(list));
	}

	/**
	 * 时长: seconds as "X小时Y分钟", or "Y分钟" under an hour.
	 */
	public static String dateDiff(int seconds) {
		int hour = seconds / 3600;
		int minute = seconds % 3600 / 60;
		return hour > 0 ? hour + "小时" + minute + "分钟" : minute + "分钟";
	}

	/**
	 * 验证邮箱
	 */
	public static boolean isEmail(String email) {
		return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/**
	 * 验证手机号码: eleven digits starting with 13 to 19.
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles.matches("1[3-9]\\d{9}");
	}

	/**
	 * 是否全为数字 (an empty text is not).
	 */
	public static boolean isNumeric(String str) {
		return str.matches("\\d+");
	}
}
