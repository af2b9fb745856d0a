/*
 * Backs a list with one row per BusLineItem, showing only its line name. The list is read through
 * the reference passed in, so a caller that changes it must call notifyDataSetChanged.
 */
package com.eldera.android.gj_query.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.busline.BusLineItem;
import com.eldera.gongjiao.R;

import java.util.List;

/**
 * 线路选择: the lines found for a name, one row per direction.
 */
public class BusLineAdapter extends BaseAdapter {

	private Context context;
	private List<BusLineItem> busLineItems;

	public BusLineAdapter(Context context, List<BusLineItem> busLineItems) {
		this.context = context;
		this.busLineItems = busLineItems;
	}

	@Override
	public int getCount() {
		return busLineItems.size();
	}

	@Override
	public Object getItem(int position) {
		return busLineItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its views and only gets new text. No holder is kept, so the
		// TextView is looked up again on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bus_line, null);
		}
		((TextView) convertView.findViewById(R.id.line_name)).setText(busLineItems.get(position).getBusLineName());
		return convertView;
	}
}
