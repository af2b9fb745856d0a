/*
 * Lists the transfer routes the user has collected and opens BusExchangeListActivity for the
 * chosen start and end. Each resume shows a loading dialog and runs MyAsyn. MyAsyn reads all
 * collected routes off the main thread, then on the main thread dismisses the dialog and either
 * fills the list or shows a message that nothing is collected. A tapped route is added to transfer
 * history through History_Bus_Exchange_DAO when that start and end pair is not stored yet, then
 * opened.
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

import com.eldera.android.gj_query.adapter.MyCollectExchangeAdapter;
import com.eldera.android.gj_query.db.Collect_Bus_Exchange_DAO;
import com.eldera.android.gj_query.db.History_Bus_Exchange_DAO;
import com.eldera.android.gj_query.help.FragmentBase;
import com.eldera.android.gj_query.help.Storage;
import com.eldera.android.gj_query.model.Collect_Bus_Exchange;
import com.eldera.gongjiao.BusExchangeListActivity;
import com.eldera.gongjiao.R;

import java.util.ArrayList;

public class CollectBusExchangeFragment extends FragmentBase {
	
	private ListView listView = null;
	private Collect_Bus_Exchange_DAO dao = null;
	private ArrayList<Collect_Bus_Exchange> arrayList;
	private History_Bus_Exchange_DAO bus_Exchange_DAO;
	/**
	 * Read once when the view is created. It replaces the text 我的位置 (my location) in a collected
	 * route's start or end, so the address used is the one stored at that moment.
	 */
	private String my_address = "";
	private View no_data;
	private TextView message;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_collect_list, null);
		my_address = Storage.getString(getActivity(), "location_address");
		listView = (ListView) view.findViewById(R.id.list);
		no_data = view.findViewById(R.id.no_data);
		message = (TextView) view.findViewById(R.id.message);
		arrayList = new ArrayList<Collect_Bus_Exchange>();
		dao = new Collect_Bus_Exchange_DAO(getActivity());
		bus_Exchange_DAO = new History_Bus_Exchange_DAO(getActivity());
		init(view);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		showLoadingDialog(getActivity(), "正在搜索...");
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
				// Positions index arrayList, which MyAsyn sets to the same list it hands to the
				// adapter, so each tapped row matches its route.
				String qd = arrayList.get(position).getQdString();
				String zd = arrayList.get(position).getZdString();
				
				if(qd.equals("我的位置")){
					qd = my_address;
				}
				
				if(zd.equals("我的位置")){
					zd = my_address;
				}
				
				startSearch(qd,zd);
			}
			
		});
	}

	private void startSearch(String qdString,String zdString){
		// History is keyed on the start and end pair. A route is added only when findByName(qd,
		// zd) returns null, so repeating a search adds nothing.
		Collect_Bus_Exchange bus_Exchange = bus_Exchange_DAO.findByName(qdString, zdString);
		if(bus_Exchange == null){
			Collect_Bus_Exchange bus_Exchange2 = new Collect_Bus_Exchange(qdString, zdString);
			bus_Exchange_DAO.addModel(bus_Exchange2);
		}
		startAnimActivity(BusExchangeListActivity.class, new String[]{"qd","zd"}, new String[]{qdString,zdString});
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	public class MyAsyn extends AsyncTask<Void, Void, ArrayList<Collect_Bus_Exchange>> {

		@Override
		protected ArrayList<Collect_Bus_Exchange> doInBackground(Void... params) {
			arrayList = dao.findByAll();
			return arrayList;
		}
		
		@Override
		protected void onPostExecute(ArrayList<Collect_Bus_Exchange> result) {
			super.onPostExecute(result);
			
			if(dlg!=null)dlg.dismiss();
			
			// A null result and an empty one both lead to the empty message; the list is shown
			// only when at least one route exists.
			if(result != null && result.size() > 0){
				MyCollectExchangeAdapter adapter = new MyCollectExchangeAdapter(getActivity(), result);
				listView.setAdapter(adapter);
				listView.setVisibility(View.VISIBLE);
				message.setText("");
			}else{
				listView.setVisibility(View.GONE);
				message.setText("您还没有收藏换乘");
			}
		}
		
	}
}
