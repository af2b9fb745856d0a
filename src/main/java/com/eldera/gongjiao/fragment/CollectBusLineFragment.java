/*
 * Lists the bus lines the user has collected and opens BusLineActivity for the tapped one. Each
 * resume runs MyAsyn, which loads every collected line from Collect_Bus_Line_DAO in the background
 * and then shows them, or shows a message that none are collected. Before a line is opened,
 * startSearch adds it to line history when History_Bus_Line_DAO has no entry with that name.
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

import com.eldera.android.gj_query.adapter.MyCollectLineAdapter;
import com.eldera.android.gj_query.db.Collect_Bus_Line_DAO;
import com.eldera.android.gj_query.db.History_Bus_Line_DAO;
import com.eldera.android.gj_query.help.FragmentBase;
import com.eldera.android.gj_query.model.Collect_Bus_Line;
import com.eldera.gongjiao.BusLineActivity;
import com.eldera.gongjiao.R;

import java.util.ArrayList;

public class CollectBusLineFragment extends FragmentBase {
	
	private ListView listView = null;
	private Collect_Bus_Line_DAO dao = null;
	private ArrayList<Collect_Bus_Line> arrayList;
	
	private History_Bus_Line_DAO bus_Line_DAO;
	private View no_data;
	private TextView message;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_collect_list, null);
		listView = (ListView) view.findViewById(R.id.list);
		no_data = view.findViewById(R.id.no_data);
		message = (TextView) view.findViewById(R.id.message);
		arrayList = new ArrayList<Collect_Bus_Line>();
		dao = new Collect_Bus_Line_DAO(getActivity());
		bus_Line_DAO = new History_Bus_Line_DAO(getActivity());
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
				// arrayList is the same list that MyAsyn passed to the adapter, so the position
				// maps to the tapped line.
				startSearch(arrayList.get(position).getLine_name());
			}
		});
	}

	private void startSearch(String line_name){
		Collect_Bus_Line bus_Line = bus_Line_DAO.findByName(line_name);
		if(bus_Line == null){
			// The history entry holds only the line name; its other four fields are empty strings.
			Collect_Bus_Line bus_Line2 = new Collect_Bus_Line(line_name, "","","","");
			bus_Line_DAO.addModel(bus_Line2);
		}
		startAnimActivity(BusLineActivity.class, new String[]{"line_name"}, new String[]{line_name});
	}
	
	@Override
	public void onClick(View v) {
		
	}
	public class MyAsyn extends AsyncTask<Void, Void, ArrayList<Collect_Bus_Line>> {

		@Override
		protected ArrayList<Collect_Bus_Line> doInBackground(Void... params) {
			arrayList = dao.findByAll();
			return arrayList;
		}
		
		@Override
		protected void onPostExecute(ArrayList<Collect_Bus_Line> result) {
			super.onPostExecute(result);
			
			// Any loading dialog still held in dlg is dismissed before the result is shown.
			if(dlg!=null)dlg.dismiss();
			
			// Null and empty results both hide the list and show the empty message.
			if(result != null && result.size() > 0){
				MyCollectLineAdapter adapter = new MyCollectLineAdapter(getActivity(), result);
				listView.setAdapter(adapter);
				listView.setVisibility(View.VISIBLE);
				message.setText("");
			}else{
				listView.setVisibility(View.GONE);
				message.setText("您还没有收藏线路");
			}
		}
		
	}
}
