/*
 * Shows a list of line names as rows inflated from item_nearby_line, reusing each row's views
 * through a ViewHolder stored in its tag.
 */
package com.eldera.android.gj_query.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldera.gongjiao.R;

import java.util.ArrayList;

/**
 * 附近线路adapter
 */
@SuppressLint("NewApi")
public class MyNearbyLineAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> lines = null;

	public MyNearbyLineAdapter(Context context, ArrayList<String> lines) {
		this.context = context;
		this.lines = lines;
	}

	@Override
	public int getCount() {
		return lines.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String line_name = lines.get(position);

		ViewHolder viewHolder = null;
		// A fresh row is inflated and its TextView looked up only when there is no recycled view;
		// later binds read the holder back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_nearby_line, null);
			viewHolder = new ViewHolder();
			viewHolder.line_name = (TextView) convertView.findViewById(R.id.line_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Two leading spaces indent the name, so "12" is shown as "  12".
		viewHolder.line_name.setText("  " + line_name);
		return convertView;
	}

	public class ViewHolder {
		TextView line_name;
	}
}
