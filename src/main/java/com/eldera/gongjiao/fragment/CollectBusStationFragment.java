/*
 * Lists the bus stations the user has collected and opens BusStationMapActivity for the tapped
 * one. On each resume, MyAsyn reads all collected stations from Collect_Bus_Station_DAO off the
 * main thread. It then builds a new adapter or shows a message that none are collected. A tap
 * records the station in the history kept by History_Bus_Station_DAO, which BusStationFragment
 * also reads, and adds it only when no entry with that name exists.
 */
package com.eldera.gongjiao.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldera.android.gj_query.adapter.MyCollectStationAdapter;
import com.eldera.android.gj_query.db.Collect_Bus_Station_DAO;
import com.eldera.android.gj_query.db.History_Bus_Station_DAO;
import com.eldera.android.gj_query.help.FragmentBase;
import com.eldera.android.gj_query.model.Collect_Bus_Station;
import com.eldera.gongjiao.BusStationMapActivity;
import com.eldera.gongjiao.R;

import java.util.ArrayList;

public class CollectBusStationFragment extends FragmentBase {
	
	private ListView listView = null;
	private Collect_Bus_Station_DAO dao = null;
	private ArrayList<Collect_Bus_Station> arrayList;

	private History_Bus_Station_DAO bus_Station_DAO;
	private View no_data;
	private TextView message;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_collect_list, null);
		listView = (ListView) view.findViewById(R.id.list);
		no_data = view.findViewById(R.id.no_data);
		message = (TextView) view.findViewById(R.id.message);
		arrayList = new ArrayList<Collect_Bus_Station>();
		bus_Station_DAO = new History_Bus_Station_DAO(getActivity());
		dao = new Collect_Bus_Station_DAO(getActivity());
		init(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		new MyAsyn().execute();
	}

	@Override
	public void initLayout(View view) {
		
	}

	@Override
	public void initListener(View view) {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// MyAsyn sets arrayList to the same list it gives the adapter, so the position
				// picks the tapped station.
				startSearch(arrayList.get(position).getStation_name());
			}
			
		});
	}
	
	private void startSearch(String station_name){
		Collect_Bus_Station bus_station = bus_Station_DAO.findByName(station_name);
		if(bus_station == null){
			// The second field of the history entry is left empty; only the name is known here.
			Collect_Bus_Station bus_station2 = new Collect_Bus_Station(station_name, "");
			bus_Station_DAO.addModel(bus_station2);
		}
		startAnimActivity(BusStationMapActivity.class, new String[]{"station_name"}, new String[]{station_name});
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	public class MyAsyn extends AsyncTask<Void, Void, ArrayList<Collect_Bus_Station>> {

		@Override
		protected ArrayList<Collect_Bus_Station> doInBackground(Void... params) {
			arrayList = dao.findByAll();
			return arrayList;
		}
		
		@Override
		protected void onPostExecute(ArrayList<Collect_Bus_Station> result) {
			super.onPostExecute(result);
			
			if(dlg!=null)dlg.dismiss();
			
			// A new adapter is built from the database on every resume, so the rows reflect
			// stations collected or removed on other screens.
			if(result != null && result.size() > 0){
				MyCollectStationAdapter adapter = new MyCollectStationAdapter(getActivity(), result);
				listView.setAdapter(adapter);
				listView.setVisibility(View.VISIBLE);
				message.setText("");
			}else{
				listView.setVisibility(View.GONE);
				message.setText("您还没有收藏站点");
			}
		}
		
	}

}
