/*
 * Shows the stops of one bus line as BusStationItem objects from the AMap search library, with one
 * item_bus_station row per stop. Each row gets a 1-based number and a top, middle or bottom marker
 * background chosen by its place in the list. Together the rows stack into one continuous line of
 * stops.
 */
package com.eldera.android.gj_query.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.busline.BusStationItem;
import com.eldera.gongjiao.R;

import java.util.List;

//公交站点
@SuppressLint("NewApi")
public class MyBusStationAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Stops in line order. The order decides which rows get the first and last markers.
	 */
	private List<BusStationItem > stations = null;
	public MyBusStationAdapter(Context mContext, List<BusStationItem> mStations) {
		this.context = mContext;
		this.stations = mStations;
	}
	
	@Override
	public int getCount() {
		return stations.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BusStationItem bus_Station_item = stations.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_bus_station, null);
			viewHolder = new ViewHolder();
			viewHolder.index = (TextView) convertView.findViewById(R.id.index);
			viewHolder.name = (TextView) convertView.findViewById(R.id.station_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Position 0 is tested first, so a one-stop list gets the top image rather than the bottom
		// one. With five stops, row 4 gets the bottom image and rows 1 to 3 get the center image.
		if (position == 0) {
			viewHolder.index.setBackgroundResource(R.drawable.station_top_image);
		}else if(position == stations.size() - 1){
			viewHolder.index.setBackgroundResource(R.drawable.station_bottom_image);
		}else {
			viewHolder.index.setBackgroundResource(R.drawable.station_center_image);
		}
		// The number is drawn on the same view that carries the marker background, so it sits on
		// the marker.
		viewHolder.index.setText(""+(position + 1));
		viewHolder.name.setText(bus_Station_item.getBusStationName());
		return convertView;
	}
	public class ViewHolder {
		TextView name;
		TextView index;
	}
}
