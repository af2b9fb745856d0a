/*
 * Backs a list with a plain array of line names, one row each, in the same row layout
 * BusLineAdapter uses. The count is the array length and the item id is the index.
 */
package com.eldera.android.gj_query.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldera.gongjiao.R;

/**
 * 途经线路: the names of the lines serving one station.
 */
public class MyBusLineAdapter2 extends BaseAdapter {

	private Context context;
	private String[] lines;

	public MyBusLineAdapter2(Context context, String[] lines) {
		this.context = context;
		this.lines = lines;
	}

	@Override
	public int getCount() {
		return lines.length;
	}

	@Override
	public Object getItem(int position) {
		return lines[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is inflated only when none is recycled, and every call then sets the name
			// text on the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bus_line, null);
		}
		((TextView) convertView.findViewById(R.id.line_name)).setText(lines[position]);
		return convertView;
	}
}
