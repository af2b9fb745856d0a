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

import com.eldera.gongjiao.BusLineInfoActivity;
import com.eldera.gongjiao.R;
import com.eldera.gongjiao.adapter.MyBusTransferAdapter;
import com.eldera.gongjiao.db.BusTransferDAO;
import com.eldera.gongjiao.help.ActivityAnimator;
import com.eldera.gongjiao.model.BusTransfer;

import java.util.ArrayList;

/**
 * Every field but view is static, so the last instance to run onCreateView and onResume owns the
 * shared list, adapter and views until its view is destroyed.
 */
public class CollectBusFragment extends Fragment{
	public static ListView listView = null;
	public static ImageView nodata_image = null;
	public static ArrayList<BusTransfer> arrayList = new ArrayList<BusTransfer>();
	public static MyBusTransferAdapter adapter = null;
	private View view = null;
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);   
    } 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,					
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_collect_bus_layout, null);
		setLayout();
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// setData replaces arrayList with the list returned by findByAll. clear() only empties the
		// old list, which a previous adapter may still hold, so that adapter is told of it.
		arrayList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		setData();
		// Guards against findByAll returning null. With an empty result the old adapter stays
		// attached, without rows, and only the placeholder is shown.
		if (arrayList != null) {
			if (arrayList.size() > 0) {
				adapter = new MyBusTransferAdapter(getActivity(), arrayList);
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
	private void setLayout() {
		nodata_image = (ImageView)view.findViewById(R.id.nodata_bus_image);
		listView = (ListView)view.findViewById(R.id.bus_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The clicked position indexes arrayList, which matches the adapter
				// only while both were set in the same onResume.
				BusTransfer busTransfer = arrayList.get(position);
				Intent in = new Intent(getActivity(), BusLineInfoActivity.class);
				in.putExtra("qdString", busTransfer.getQdString());
				in.putExtra("zdString", busTransfer.getZdString());
				in.putExtra("qdId", busTransfer.getQdId());
				in.putExtra("zdId", busTransfer.getZdId());
				in.putExtra("faString", busTransfer.getFaString());
				in.putExtra("faIndex", busTransfer.getFaIndex());
				in.putExtra("info", busTransfer.getInfo());
				in.putExtra("netWorkInfo", busTransfer.getNetWorkInfo());
				startActivity(in);
				ActivityAnimator anim = new ActivityAnimator();
				try {
					anim.getClass().getMethod("stackAnimation",Activity.class).invoke(anim,getActivity());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public void setData() {
		BusTransferDAO dao = new BusTransferDAO(getActivity());
		arrayList = dao.findByAll();
	}
}
