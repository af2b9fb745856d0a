/*
 * Backs a list with one row per PoiItem: the title goes in one text view and the line names from
 * the snippet in another. Rows are recycled through a ViewHolder stored as the row's tag.
 */
package com.eldera.android.gj_query.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.eldera.gongjiao.R;

import java.util.List;

/**
 * 站点列表: the stations found for a name, each with the lines in its snippet ("a;b;c").
 */
public class MyBusLineAdapter extends BaseAdapter {

	private Context context;
	private List<PoiItem> poiItems;

	public MyBusLineAdapter(Context context, List<PoiItem> poiItems) {
		this.context = context;
		this.poiItems = poiItems;
	}

	@Override
	public int getCount() {
		return poiItems.size();
	}

	@Override
	public Object getItem(int position) {
		return poiItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bus_station_poi, null);
			holder = new ViewHolder();
			holder.station_name = (TextView) convertView.findViewById(R.id.station_name);
			holder.lines = (TextView) convertView.findViewById(R.id.lines);
			// The holder is stored on the row so that a recycled row, handled in the else branch,
			// skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PoiItem poiItem = poiItems.get(position);
		holder.station_name.setText(poiItem.getTitle());
		// Each semicolon becomes two spaces, so a snippet "a;b;c" shows as "a  b  c".
		holder.lines.setText(poiItem.getSnippet().replace(";", "  "));
		return convertView;
	}

	public class ViewHolder {
		TextView station_name, lines;
	}
}
