/*
 * Adapts a list of Station objects to a ListView, showing each station's name in the history row
 * layout.
 */
package com.eldera.gongjiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldera.gongjiao.R;
import com.eldera.gongjiao.model.Station;

import java.util.ArrayList;

/**
 * Stations found by a station search, one name per row; the screen handles the clicks.
 */
public class MyStationAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference. getCount has no null check, so the list must not be
	 * null.
	 */
	private ArrayList<Station> stations = null;
	private Context context = null;

	public MyStationAdapter(Context context, ArrayList<Station> stations) {
		super();
		this.context = context;
		this.stations = stations;
	}

	@Override
	public int getCount() {
		return stations.size();
	}

	@Override
	public Object getItem(int position) {
		return stations.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position also serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused, and only their text is reset.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_history, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.history_name);
		name.setText(stations.get(position).getName());
		return convertView;
	}
}
