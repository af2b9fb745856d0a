package com.eldera.gongjiao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.eldera.gongjiao.LineInfoActivity;
import com.eldera.gongjiao.R;
import com.eldera.gongjiao.StationInfoActivity;
import com.eldera.gongjiao.adapter.MyLineAndStationAdapter;
import com.eldera.gongjiao.db.LineAndStationDAO;
import com.eldera.gongjiao.help.ActivityAnimator;
import com.eldera.gongjiao.model.LineAndStation;

import java.util.ArrayList;

/**
 * Every field but view is static, so the last instance to run onCreateView and onResume owns the
 * shared list, adapter and views until its view is destroyed.
 */
public class CollectLineAndStationFragment extends Fragment {
	public static ListView listView = null;
	public static ImageView nodata_image = null;
	public static ArrayList<LineAndStation> arrayList = new ArrayList<LineAndStation>();
	public static MyLineAndStationAdapter adapter = null;
	private View view = null;
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_collect_line_station_layout, null);
		setLayout();
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// setData replaces arrayList with the list returned by findAll. clear() only empties the
		// old list that an earlier adapter may still reference, so that adapter is told of it.
		arrayList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		setData();
		if (arrayList != null) {
			if (arrayList.size() > 0) {
				adapter = new MyLineAndStationAdapter(getActivity(), arrayList);
				listView.setAdapter(adapter);
				nodata_image.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				nodata_image.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The static views and adapter hold this screen's activity, so they go with the view.
		listView = null;
		nodata_image = null;
		adapter = null;
	}

	protected void setLayout() {
		listView = (ListView) view.findViewById(R.id.line_station_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The clicked position must index the same list the adapter was built
				// from.
				LineAndStation lineAndStation = arrayList.get(position);
				// Only the exact type "line" opens a line. Every other value is treated as a
				// station, and a null type throws.
				if (lineAndStation.getType().equals("line")) {
					Intent in2 = new Intent(getActivity(), LineInfoActivity.class);
					in2.putExtra("id",lineAndStation.getId());
					in2.putExtra("name",lineAndStation.getName());
					in2.putExtra("qdString", "");
					in2.putExtra("zdString", "");
					startActivity(in2);
					ActivityAnimator anim = new ActivityAnimator();
					try {
		        		anim.getClass().getMethod("stackAnimation",Activity.class).invoke(anim,getActivity());
		        	} catch (Exception e) {
		        		e.printStackTrace();
		        	}
				} else {
					Intent in2 = new Intent(getActivity(), StationInfoActivity.class);
					in2.putExtra("stationId",lineAndStation.getId());
					in2.putExtra("stationName",lineAndStation.getName());
					startActivity(in2);
					ActivityAnimator anim = new ActivityAnimator();
					try {
		        		anim.getClass().getMethod("stackAnimation",Activity.class).invoke(anim,getActivity());
		        	} catch (Exception e) {
		        		e.printStackTrace();
		        	}
				}
			}
		});
		// Assigned after the listener is set. onResume reads it only after onCreateView, so the
		// order inside this method does not matter.
		nodata_image = (ImageView)view.findViewById(R.id.nodata_image);
	}
	
	public void setData() {
		LineAndStationDAO dao = new LineAndStationDAO(getActivity());
		arrayList = dao.findAll();
	}
}
