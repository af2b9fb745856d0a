/*
 * Builds its list view in code. It registers the refresh receiver in onCreateView and unregisters
 * it in onDestroy. The adapter and the click handler both read the static NearbyActivity.poiInfos,
 * so a row's position indexes that shared list. Each refresh replaces the adapter instead of
 * notifying the old one.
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

import com.eldera.android.gj_query.adapter.MyNearbyStationAdapter;
import com.eldera.android.gj_query.db.History_Bus_Station_DAO;
import com.eldera.android.gj_query.help.FragmentBase;
import com.eldera.android.gj_query.model.Collect_Bus_Station;
import com.eldera.gongjiao.BusStationMapActivity;
import com.eldera.gongjiao.NearbyActivity;

/**
 * Lists the stations around the stored location that the nearby screen found (NearbyActivity
 * .poiInfos), with their distance. It is filled again on each refresh_nearby_station_list
 * broadcast; a tap records the station in the history and opens it on the map.
 */
public class NearbyStationFragment extends FragmentBase {

	private ListView listView;
	private MyReceiver receiver;
	private History_Bus_Station_DAO bus_Station_DAO;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		bus_Station_DAO = new History_Bus_Station_DAO(getActivity());
		listView = new ListView(getActivity());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Assumes the static list has not changed since the adapter was last set.
				startSearchToStation(NearbyActivity.poiInfos.get(position).getTitle());
			}
		});

		receiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refresh_nearby_station_list");
		// The receiver is registered on the hosting activity, so onDestroy must unregister it from
		// that same activity.
		getActivity().registerReceiver(receiver, intentFilter);
		// The search may have answered before this page was created.
		showStations();
		return listView;
	}

	private void showStations() {
		// A null or empty list leaves the current adapter in place, so an empty refresh does not
		// clear rows already shown.
		if (NearbyActivity.poiInfos != null && NearbyActivity.poiInfos.size() > 0) {
			listView.setAdapter(new MyNearbyStationAdapter(getActivity(), NearbyActivity.poiInfos));
		}
	}

	// 公交站点查询
	private void startSearchToStation(String station_name) {
		// A station name is added to the history only if it is not already stored, so repeated
		// taps add no duplicates.
		if (bus_Station_DAO.findByName(station_name) == null) {
			bus_Station_DAO.addModel(new Collect_Bus_Station(station_name, ""));
		}
		// The tapped name is passed as the station_name extra.
		startAnimActivity(BusStationMapActivity.class, new String[] { "station_name" },
				new String[] { station_name });
	}

	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			showStations();
		}
	}

	/**
	 * These FragmentBase hooks are empty because the whole view is built in onCreateView.
	 */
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
		getActivity().unregisterReceiver(receiver);
	}
}
