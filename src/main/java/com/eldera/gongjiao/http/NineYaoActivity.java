/*
 * Base activity that registers each instance with NineYaoService for its lifetime. On every start
 * it launches that service once if the network is up, then always calls the subclass's init().
 */
package com.eldera.gongjiao.http;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.eldera.gongjiao.help.HomeWatcher;

public abstract class NineYaoActivity extends AbstructCommonActivity {
	private HomeWatcher mHomeWatcher = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NineYaoService.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NineYaoService.removeActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(NetUtil.checkNet(this)){
			// The static isrun flag is set before startService, so later starts from any subclass
			// skip launching the service again.
			if(!NineYaoService.isrun){
				NineYaoService.isrun = true;
				Intent it=new Intent(this,NineYaoService.class);
				startService(it);//启动service
			}
			Log.d("netcheck", ".............ok");
		}else {
		
			Log.d("netcheck", ".............error");
		}
		init();
	}

	//初始化
	public abstract void init();
	
	//更新
	public abstract void refresh(Object... param);

}
