package com.eldera.gongjiao.http;

import android.content.Context;

/**
 * 网络状态 of the older screens: getAPNType as in the current version's NetUtil (-1 without a
 * network), plus checkNet.
 */
public class NetUtil extends com.eldera.android.gj_query.help.NetUtil {

	/**
	 * 是否有可用网络
	 */
	public static boolean checkNet(Context context) {
		return getAPNType(context) != -1;
	}
}
