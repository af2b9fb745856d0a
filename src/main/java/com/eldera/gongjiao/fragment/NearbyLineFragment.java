/*
 * Lists the bus lines that pass the nearby stations and opens BusLineActivity for the tapped line.
 * The list fills only when a broadcast with the action refresh_nearby_line_list arrives. The
 * receiver then reads NearbyActivity.poiInfos, a static list owned by that activity, so it must
 * hold the current stations when the broadcast is sent. The receiver is registered when the view
 * is created and unregistered in onDestroy.
 */
package com.eldera.gongjiao.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.eldera.android.gj_query.adapter.MyNearbyLineAdapter;
import com.eldera.android.gj_query.help.FragmentBase;
import com.eldera.android.gj_query.help.GbbHelpClass;
import com.eldera.gongjiao.BusLineActivity;
import com.eldera.gongjiao.NearbyActivity;

import java.util.ArrayList;

public class NearbyLineFragment extends FragmentBase {
	
	private ArrayList<String> lines;
	private ListView listView;
	private MyReceiver receiver;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		lines = new ArrayList<String>();
		listView = new ListView(getActivity());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// onReceive replaces lines and rebuilds the adapter from that same list, so
				// positions match the rows shown.
				NearbyLineFragment.this.startAnimActivity(BusLineActivity.class, new String[]{"line_name"}, new String[]{lines.get(position)});
			}
			
		});
		
		receiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter(); 
		intentFilter.addAction("refresh_nearby_line_list");
		getActivity().registerReceiver(receiver, intentFilter);
		
		return listView;
	}

	private class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the lines of the current nearby stations are listed.
			lines.clear();
			for (PoiItem poi : NearbyActivity.poiInfos) {
				// Each station's snippet is split on semicolons into line names. Stations with
				// snippets a;b and b;c give a, b, b, c before duplicates are removed.
				String[] lineList = poi.getSnippet().split(";");
				for (int i = 0; i < lineList.length; i++) {
					lines.add(lineList[i]);
				}
			}
			// Lines shared between stations repeat, so duplicates are removed before the adapter
			// is rebuilt.
			lines = GbbHelpClass.removeDuplicateWithOrder(lines);
			MyNearbyLineAdapter adapter = new MyNearbyLineAdapter(
					getActivity(), lines);
			listView.setAdapter(adapter);
		}
		
	}

	@Override
	public void initLayout(View view) {
		
	}

	@Override
	public void initListener(View view) {
		
	}
	
	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in onCreateView and has to use the same receiver
		// instance.
		getActivity().unregisterReceiver(receiver);
	}
}
