/*
 * Shows the bus stations the user has shared, reloading them from Share_Bus_Station_DAO through
 * MyAsyn on every resume. The loaded list becomes arrayList and feeds a MyShareStationAdapter. If
 * nothing is stored, the list is hidden behind a message. Tapping a station saves it to the
 * station history if it is new and opens BusStationMapActivity with its name.
 */
package com.eldera.gongjiao.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.eldera.android.gj_query.adapter.MyShareStationAdapter;
import com.eldera.android.gj_query.db.History_Bus_Station_DAO;
import com.eldera.android.gj_query.db.Share_Bus_Station_DAO;
import com.eldera.android.gj_query.help.FragmentBase;
import com.eldera.android.gj_query.model.Collect_Bus_Station;
import com.eldera.gongjiao.BusStationMapActivity;
import com.eldera.gongjiao.R;

import java.util.ArrayList;

public class ShareBusStationFragment extends FragmentBase {
	private ArrayList<Collect_Bus_Station> arrayList;
	private History_Bus_Station_DAO bus_Station_DAO;	
	private ListView listView = null;
	private Share_Bus_Station_DAO dao = null;
	private View no_data;
	private TextView message;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_share_list, null);
		listView = (ListView) view.findViewById(R.id.list);
		no_data = view.findViewById(R.id.no_data);
		message=(TextView) view.findViewById(R.id.message);
		arrayList = new ArrayList<Collect_Bus_Station>();
		bus_Station_DAO = new History_Bus_Station_DAO(getActivity());
		dao = new Share_Bus_Station_DAO(getActivity());
		// Both DAOs and listView are assigned first, since the click listener and MyAsyn use them.
		init(view);	
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here means stations shared while the fragment was paused appear on return. No
		// dialog is opened, so the task's dismiss only acts if dlg already exists.
		new MyAsyn().execute();
	}
	@Override
	public void initLayout(View view) { }

	@Override
	public void initListener(View view) {
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes arrayList, the same list MyAsyn gave the adapter, so the tapped
				// row's name is used.
				startSearch(arrayList.get(position).getStation_name());
			}
		});
	}
	
	private void startSearch(String station_name) {
		// History is matched on station name alone; a new record is stored only when none matches.
		Collect_Bus_Station bus_station = bus_Station_DAO.findByName(station_name);
		if (bus_station == null) {
			// Only the name is known from the shared entry, so the second constructor field is
			// empty.
			bus_station = new Collect_Bus_Station(station_name,"");
			bus_Station_DAO.addModel(bus_station);
		}
		
		// The map activity receives the name under the key "station_name".
		startAnimActivity(BusStationMapActivity.class, new String[] { "station_name"},
		new String[] { station_name});
	}

	@Override
	public void onClick(View view) {
	}
	
	public class MyAsyn extends AsyncTask<Void, Void, ArrayList<Collect_Bus_Station>>{

		@Override
		protected ArrayList<Collect_Bus_Station> doInBackground(Void... params) {				
			// Overwriting the field from the background task keeps later clicks indexed against
			// the displayed list.
			arrayList = dao.findByAll();
		return arrayList;
		}
		@Override
		protected void onPostExecute(ArrayList<Collect_Bus_Station> result) {
			super.onPostExecute(result);
			if (dlg != null) {
				  dlg.dismiss() ;
			  }
			// A null or empty result hides the list and shows the "no shared stations" text;
			// otherwise a new adapter replaces the old one and the message is cleared.
			if(result!=null&&result.size()>0)
			{
			MyShareStationAdapter adapter = new MyShareStationAdapter(getActivity(),result);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			message.setText("");
			}
			else{		
				listView.setVisibility(View.GONE);
				message.setText("您还没有分享站点");
			}			
		}	
	}

}
