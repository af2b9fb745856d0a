/*
 * Maps the active network to one small code that callers compare with WIFI, MOBILE or -1.
 */
package com.eldera.android.gj_query.help;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

	public static final int WIFI = 1;
	public static final int MOBILE = 2;

	/**
	 * 获取当前的网络状态: -1 没有网络, 1 WIFI, 2 移动网络 (any other connected network also counts as 2).
	 */
	@SuppressWarnings("deprecation")
	public static int getAPNType(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// No active network gives null, and a network that exists but is not yet connected also
		// counts as none.
		if (networkInfo == null || !networkInfo.isConnected()) {
			return -1;
		}
		if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return WIFI;
		}
		return MOBILE;
	}
}
