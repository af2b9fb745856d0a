/*
 * Runs the station search screen. A tap on the station field opens QueryActivity. The search
 * button or a history row opens BusStationMapActivity for a station name, and the nearby and
 * collect buttons open their own screens. Each resume reloads the station history from
 * History_Bus_Station_DAO, keeps at most three entries and adds a null row that clears the history
 * when tapped. Every station search goes through startSearch, which stores a name the first time
 * it is seen, so the next resume lists it.
 */
package com.eldera.gongjiao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldera.android.gj_query.adapter.MyHistoryBusStationAdapter;
import com.eldera.android.gj_query.adapter.MyLDAdapter;
import com.eldera.android.gj_query.db.History_Bus_Station_DAO;
import com.eldera.android.gj_query.help.FragmentBase;
import com.eldera.android.gj_query.help.Storage;
import com.eldera.android.gj_query.model.Collect_Bus_Station;
import com.eldera.gongjiao.BusStationMapActivity;
import com.eldera.gongjiao.CollectActivity;
import com.eldera.gongjiao.NearbyActivity;
import com.eldera.gongjiao.QueryActivity;
import com.eldera.gongjiao.R;

import java.util.ArrayList;

public class BusStationFragment extends FragmentBase {
	
	private History_Bus_Station_DAO bus_Station_DAO;
	
   private MyLDAdapter adapter;
   
   private TextView station_name_edit;
   
   private String city_name = "";
   
   private LinearLayout div1;
	
   /**
    * div2 and history_list are assigned in initLayout and get their click listeners in
    * initListener, so initLayout has to run before initListener.
    */
   private ListView div2,history_list;
   
   private TextView no_data_ms;
   
   private ArrayList<String> list = null;
   
   /**
    * Holds the rows shown by adapter2. onResume clears and refills this same list instead of
    * replacing it, so the adapter built on the first resume keeps pointing at the current rows.
    */
   private ArrayList<Collect_Bus_Station> bus_Stations = null;
   
   private MyHistoryBusStationAdapter adapter2;
   
   
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bus_station, null);
		list = new ArrayList<String>();
		bus_Station_DAO = new History_Bus_Station_DAO(getActivity());
		bus_Stations = new ArrayList<Collect_Bus_Station>();
		init(view);
		city_name = Storage.getString(getActivity(), "city_Name");
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		bus_Stations.clear();
		
		ArrayList<Collect_Bus_Station> historyList = bus_Station_DAO.findByAll();
		
		Collect_Bus_Station bus_Station;
		
		int size = historyList.size();
		
		// Keeps only the first three history entries. With five stored stations, size becomes 3
		// and only indices 0 to 2 are copied; with two stored, both are copied.
		if(historyList.size() >3){
			size = 3;
		}
		
		for (int i = 0;i < size;i++) {
			bus_Station = historyList.get(i);
			bus_Stations.add(bus_Station);
		}
		
		// With no history, no null row is added, so the list is hidden and no_data_ms is shown in
		// its place.
		if(bus_Stations.size() == 0){
			history_list.setVisibility(View.GONE);
			no_data_ms.setVisibility(View.VISIBLE);
		}else{
			history_list.setVisibility(View.VISIBLE);
			no_data_ms.setVisibility(View.GONE);
			// trailing null entry is the "clear history" row
			bus_Stations.add(null);
		}
		
		// The adapter is built once; later resumes only notify it that the refilled list changed.
		if(adapter2 == null){
			adapter2 = new MyHistoryBusStationAdapter(getActivity(), bus_Stations);
			history_list.setAdapter(adapter2);
		}else{
			adapter2.notifyDataSetChanged();
		}
	}
	@Override
	public void initLayout(View view) {
		station_name_edit = (TextView) view.findViewById(R.id.station_name);
		station_name_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the station field opens QueryActivity instead of editing here. It passes
				// six keys with matching values: type 3, isLastEdit true and the rest empty.
				startAnimActivity(QueryActivity.class, 
						new String[]{"type","content","isLastEdit","qdString","zdString","isQdOrZd"}, 
						new String[]{"3","","true","","",""});
			}
		});
		   div2 = (ListView) view.findViewById(R.id.div2);
		   div1 = (LinearLayout) view.findViewById(R.id.div1);
		   history_list = (ListView) view.findViewById(R.id.history_list);
		   no_data_ms = (TextView) view.findViewById(R.id.no_data_ms);
	}

	@Override
	public void initListener(View view) {
		view.findViewById(R.id.nearby_btn).setOnClickListener(this);
		view.findViewById(R.id.collect_btn).setOnClickListener(this);
		view.findViewById(R.id.search_btn).setOnClickListener(this);
		
		 div2.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		      @Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
		    	  startSearch(list.get(position));
				}
	         });
		 history_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		      @Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
		    	  // The position indexes bus_Stations directly, so a tap on the trailing null row
		    	  // comes here. It calls the DAO's deleteModel(), empties the rows and shows the
		    	  // empty-state text, the same state onResume shows when there is no history.
		    	  Collect_Bus_Station bus_station = bus_Stations.get(position);
		    	  if(bus_station == null){
		    		  bus_Station_DAO.deleteModel();
		    		  bus_Stations.clear();
		    		  adapter2.notifyDataSetChanged();
		    		  history_list.setVisibility(View.GONE);
					  no_data_ms.setVisibility(View.VISIBLE);
		    	  }else{
		    	     startSearch(bus_station.getStation_name());
		    	  }
				}
	         });
	}
	/**
	 * A station is stored in history only when findByName finds no entry with that name, so
	 * repeated searches never duplicate it.
	 */
	private void startSearch(String station_name){
		Collect_Bus_Station bus_station = bus_Station_DAO.findByName(station_name);
		if(bus_station == null){
			Collect_Bus_Station bus_station2 = new Collect_Bus_Station(station_name, "");
			bus_Station_DAO.addModel(bus_station2);
		}
		startAnimActivity(BusStationMapActivity.class, new String[]{"station_name"}, new String[]{station_name});
		// Once the map screen has been started, div1 is shown and div2 hidden, so returning here
		// shows div1's layout.
		div1.setVisibility(View.VISIBLE);
		div2.setVisibility(View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nearby_btn:
			startAnimActivity(NearbyActivity.class, null, null);
			break;
		case R.id.collect_btn:
			startAnimActivity(CollectActivity.class, null, null);
			break;
		case R.id.search_btn:
			String station_name = station_name_edit.getText().toString();
			// Only an exactly empty name is refused with the toast. Any other text, including
			// spaces alone, is searched and stored in history.
			if(!station_name.equals("")){
				startSearch(station_name);
			}else{
				ShowToast("请输入站点");
			}
			break;
		default:
			break;
		}
	}
}
