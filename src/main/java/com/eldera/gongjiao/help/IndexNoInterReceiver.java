/*
 * Acts only when an active network exists. If the stored push city differs from the chosen city,
 * it moves the push tags through GongJiaoHelpClass. It then queues a TASK_GETTODAYWEATHER request
 * carrying the stored city id.
 */
package com.eldera.gongjiao.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eldera.gongjiao.http.NineYaoService;
import com.eldera.gongjiao.http.Task;
import com.eldera.gongjiao.http.TaskType;

import java.util.WeakHashMap;

/**
 * 重新设置城市广播接收器
 *
 */
public class IndexNoInterReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = manager.getActiveNetworkInfo();
		// With no active network nothing happens, so tags and the request wait for a later
		// broadcast that finds a connection.
		if(net != null){
			String pushCityName = Storage.getString(context, "pushCityName");
			String cityName = Storage.getString(context, "cityName");
			
			// The old tag is removed before the new one is set, e.g. moving from 北京 to 上海 drops
			// the 北京 tag and adds 上海.
			if(!pushCityName.equals(cityName)){
				/**
				 * 删除原来设置的标签
				 */
				GongJiaoHelpClass.delTags(context, pushCityName);
				/**
				 * 设置新的标签
				 */
				GongJiaoHelpClass.setTags(context, cityName);
			}
			
			String cityId = Storage.getString(context, "cityId");
			
			

			/**
			 * 发送网路请求，更换所在城市
			 */
			WeakHashMap<String,String> hm = new WeakHashMap<String, String>();
			hm.put("city_id", cityId);
			// TASK_GETTODAYWEATHER reports the current city id. It is sent on every broadcast that
			// has a network, even when the city is unchanged.
			Task task=new Task(TaskType.TASK_GETTODAYWEATHER,hm);
	    	
	    	NineYaoService service=new NineYaoService();
			service.addNewTask(task);
		}
	}

}
