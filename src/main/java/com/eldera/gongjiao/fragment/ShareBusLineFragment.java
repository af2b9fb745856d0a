/*
 * Shows the bus lines the user has shared, reloading them from Share_Bus_Line_DAO through MyAsyn
 * every time the fragment resumes. The loaded list replaces arrayList and backs a
 * MyShareLineAdapter. When nothing is stored, the list is hidden and a message is shown instead.
 * Tapping a row saves the line name to history if it is new, then opens BusLineActivity for that
 * line.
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

import com.eldera.android.gj_query.adapter.MyShareLineAdapter;
import com.eldera.android.gj_query.db.History_Bus_Line_DAO;
import com.eldera.android.gj_query.db.Share_Bus_Line_DAO;
import com.eldera.android.gj_query.help.FragmentBase;
import com.eldera.android.gj_query.model.Collect_Bus_Line;
import com.eldera.gongjiao.BusLineActivity;
import com.eldera.gongjiao.R;

import java.util.ArrayList;

public class ShareBusLineFragment extends FragmentBase {
	private ArrayList<Collect_Bus_Line> arrayList;
	private History_Bus_Line_DAO bus_Line_DAO;	
	private ListView listView = null;
	private Share_Bus_Line_DAO dao = null;
	private View no_data;
	private TextView message;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_share_list, null);
		listView = (ListView) view.findViewById(R.id.list);
		no_data = view.findViewById(R.id.no_data);
		message=(TextView) view.findViewById(R.id.message);
		arrayList = new ArrayList<Collect_Bus_Line>();
		dao = new Share_Bus_Line_DAO(getActivity());
		bus_Line_DAO = new History_Bus_Line_DAO(getActivity());
		// listView and arrayList must be set before this, because the click listener dereferences
		// both.
		init(view);
	
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// No loading dialog is opened before this task, so onPostExecute only dismisses dlg if the
		// base class has one.
		new MyAsyn().execute();
	}
	@Override
	public void initLayout(View view) {
	
	}

	@Override
	public void initListener(View view) {
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes arrayList, which MyAsyn replaced with the list it handed to the
				// adapter.
				startSearch(arrayList.get(position).getLine_name());
			}
		});
	}
	
	private void startSearch(String line_name) {
		// History is looked up by line name alone; a record is added only when none exists, so
		// repeat taps add nothing.
		Collect_Bus_Line bus_Line = bus_Line_DAO.findByName(line_name);
		if (bus_Line == null) {
			// A shared entry supplies only the name, so the other four constructor fields are left
			// empty.
			bus_Line = new Collect_Bus_Line(line_name, "", "", "", "");
			bus_Line_DAO.addModel(bus_Line);
		}	
		// The single extra key "line_name" carries the tapped line to BusLineActivity.
		startAnimActivity(BusLineActivity.class, new String[] { "line_name" },
		new String[] { line_name });
	}

	@Override
	public void onClick(View view) {
	}
	
	public class MyAsyn extends AsyncTask<Void, Void, ArrayList<Collect_Bus_Line>>{

		@Override
		protected ArrayList<Collect_Bus_Line> doInBackground(Void... params) {				
			// Assigning the field here keeps click positions aligned with the rows the adapter
			// will show.
			arrayList = dao.findByAll();
		return arrayList;
		}
		@Override
		protected void onPostExecute(ArrayList<Collect_Bus_Line> result) {
			super.onPostExecute(result);
			if (dlg != null) {
				  dlg.dismiss() ;
			  }
			// Null and empty results are handled the same way: the list is hidden and the "no
			// shared lines" text appears.
			if(result!=null&&result.size()>0)
			{
			MyShareLineAdapter adapter = new MyShareLineAdapter(getActivity(),result);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			message.setText("");
			}
			else{
				listView.setVisibility(View.GONE);
				message.setText("您还没有分享线路");
			}			
		}	
	}

}
