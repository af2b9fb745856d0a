/*
 * Shows the transfer routes (start and end pairs) the user has shared. Each time the fragment
 * resumes, it reloads them from Share_Bus_Exchange_DAO on a background task. onCreateView binds
 * the views and DAOs, then onResume shows a loading dialog and runs MyAsyn. Its result replaces
 * arrayList and either fills the list through an adapter or is replaced by an empty-state message.
 * Tapping a row turns "my location" endpoints into the stored address, adds the pair to history if
 * it is new, and opens BusExchangeListActivity.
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

import com.eldera.android.gj_query.adapter.MyShareExchangeAdapter;
import com.eldera.android.gj_query.db.History_Bus_Exchange_DAO;
import com.eldera.android.gj_query.db.Share_Bus_Exchange_DAO;
import com.eldera.android.gj_query.help.FragmentBase;
import com.eldera.android.gj_query.help.Storage;
import com.eldera.android.gj_query.model.Collect_Bus_Exchange;
import com.eldera.gongjiao.BusExchangeListActivity;
import com.eldera.gongjiao.R;

import java.util.ArrayList;

public class ShareBusExchangeFragment extends FragmentBase {
	private ArrayList<Collect_Bus_Exchange> arrayList;
	private History_Bus_Exchange_DAO bus_Exchange_DAO;
	private ListView listView = null;
	private Share_Bus_Exchange_DAO dao = null;
	/**
	 * Read once in onCreateView, so a location saved later is only used after the view is created
	 * again.
	 */
	private String my_address="";
	private View no_data;
	private TextView message;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_share_list, null);
		my_address = Storage.getString(getActivity(), "location_address");
		listView=(ListView) view.findViewById(R.id.list); 
		no_data = view.findViewById(R.id.no_data);	   
		message=(TextView) view.findViewById(R.id.message);
		arrayList = new ArrayList<Collect_Bus_Exchange>();
		dao = new Share_Bus_Exchange_DAO(getActivity());
		bus_Exchange_DAO = new History_Bus_Exchange_DAO(getActivity());
		// Every field the click listener needs, especially listView, is assigned above this call.
		init(view);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		 // Because the list is reloaded on every resume, returning from the search screen shows
		 // any newly shared routes; MyAsyn.onPostExecute dismisses this dialog.
		 showLoadingDialog(getActivity(), "正在搜索...");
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
				// position indexes arrayList, which MyAsyn set to the same list it gave the
				// adapter, so each row matches its entry.
				String qd = arrayList.get(position).getQdString();
				String zd = arrayList.get(position).getZdString();
				// "My location" placeholders are replaced by the stored address
				if(qd.equals("我的位置"))
				{
					qd = my_address;
				}
				if(zd.equals("我的位置"))
				{
					zd = my_address;
				}
				startSearch(qd, zd);
			}
		});
	}


	private void startSearch(String qdString, String zdString) {
		// History is matched on the exact start/end pair. A new record is added only when none
		// matches, so tapping the same route again does not duplicate it.
		Collect_Bus_Exchange bus_Exchange = bus_Exchange_DAO.findByName(qdString,
				zdString);
		if (bus_Exchange == null) {
			bus_Exchange = new Collect_Bus_Exchange(qdString, zdString);
			bus_Exchange_DAO.addModel(bus_Exchange);
		}
		// Keys and values are parallel arrays, so tapping A→B starts the activity with qd=A and
		// zd=B.
		startAnimActivity(BusExchangeListActivity.class, new String[] { "qd", "zd" },
				new String[] { qdString, zdString });
	}

	@Override
	public void onClick(View view) {
				
	}
	
	public class MyAsyn extends AsyncTask<Void, Void, ArrayList<Collect_Bus_Exchange>>{

		@Override
		protected ArrayList<Collect_Bus_Exchange> doInBackground(Void... params) {				
			// Runs off the UI thread; overwriting the field keeps the click handler in step with
			// what is displayed.
			arrayList = dao.findByAll();
		return arrayList;
		}
		@Override
		protected void onPostExecute(ArrayList<Collect_Bus_Exchange> result) {
			super.onPostExecute(result);
			// dlg belongs to the base class, so it is null-checked before dismissing.
			if (dlg != null) {
				  dlg.dismiss() ;
			  }
			// A null or empty result hides the list and shows the "no shared transfers" text;
			// otherwise a new adapter is set and the message is cleared.
			if(result!=null&&result.size()>0)
			{
			MyShareExchangeAdapter adapter = new MyShareExchangeAdapter(getActivity(),result);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			message.setText("");
			}
			else{
				listView.setVisibility(View.GONE);
				message.setText("您还没有分享换乘");
			}			
		}
	}
	
	
}
