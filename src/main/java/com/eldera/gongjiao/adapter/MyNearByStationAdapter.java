/*
 * Turns a list of MKPoiInfo into rows showing the stop name and its distance in whole metres. The
 * distance is measured from the position held in IndexViewPagerActivity.lat and lon and computed
 * by gps2m.
 */
package com.eldera.gongjiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.MKPoiInfo;
import com.eldera.gongjiao.IndexViewPagerActivity;
import com.eldera.gongjiao.R;
import com.eldera.gongjiao.help.GongJiaoHelpClass;

import java.util.ArrayList;

/**
 * 附近站点: each bus stop found around the located position, with its distance in metres.
 */
public class MyNearByStationAdapter extends BaseAdapter {
	private ArrayList<MKPoiInfo> pois = null;
	private Context context = null;

	public MyNearByStationAdapter(Context context, ArrayList<MKPoiInfo> pois) {
		super();
		this.context = context;
		this.pois = pois;
	}

	/**
	 * QueryToStationActivity passes the shared list, which stays null until the first nearby
	 * result: then there are no rows.
	 */
	@Override
	public int getCount() {
		return pois == null ? 0 : pois.size();
	}

	@Override
	public Object getItem(int position) {
		// No null check is needed here, because getCount reports no rows for a null list.
		return pois.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_nearby_station, null);
		}
		MKPoiInfo info = pois.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.nearby_line_name);
		TextView gap = (TextView) convertView.findViewById(R.id.nearby_line_gap);
		name.setText(info.name);
		// POI coordinates are integer microdegrees, divided by 1e6 back to degrees; for example,
		// 31230416 gives 31.230416. Every POI in the list must have a pt.
		double num = GongJiaoHelpClass.gps2m(IndexViewPagerActivity.lat, IndexViewPagerActivity.lon,
				info.pt.getLatitudeE6() / 1e6, info.pt.getLongitudeE6() / 1e6);
		// The cast drops the fraction, so a distance of 123.9 shows as 123米.
		gap.setText((int) num + "米");
		return convertView;
	}
}
