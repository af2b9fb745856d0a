/*
 * Base fragment activity that joins NineYaoService's registry from onCreate to onDestroy, so
 * service results can reach its refresh, and that starts the service from onStart.
 */
package com.eldera.gongjiao.http;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public  abstract class NineYaoFragmentActivity1 extends
		AbstructCommonFragmentActivity1 {

	/**
	 * 初始化
	 */
	public abstract void init();

	/**
	 * 刷新
	 * 
	 * @param objects
	 */
	public abstract void refresh(Object... objects);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NineYaoService.addFragmentActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NineYaoService.removeFragmentActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (NetUtil.checkNet(this)) {// 检查网络状态

			// The service starts only when there is a network and isrun is down; init() still runs
			// on every start, even offline.
			if (!NineYaoService.isrun) {
				NineYaoService.isrun = true;
				Intent i = new Intent(this, NineYaoService.class);
				startService(i);
			}

			Log.d("netcheck",".............ok");
		} else {
			Log.d("netcheck",".............error");
		}
		init();

	}

}
