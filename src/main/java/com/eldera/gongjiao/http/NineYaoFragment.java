/*
 * Fragment counterpart of NineYaoActivity. On each resume it starts NineYaoService once when the
 * network is available and always calls init(). It unregisters from the service when its view is
 * destroyed.
 */
package com.eldera.gongjiao.http;

import android.content.Intent;

public abstract class NineYaoFragment extends AbstructCommonFragment {

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		NineYaoService.removeFragment(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if(NetUtil.checkNet(getActivity())){
			if(!NineYaoService.isrun){
				NineYaoService.isrun = true;
				Intent it=new Intent(getActivity(),NineYaoService.class);
				getActivity().startService(it);//启动service
			}
		}
		init();
	}

	// 初始化
	public abstract void init();

	// 更新
	public abstract void refresh(Object... param);

}
