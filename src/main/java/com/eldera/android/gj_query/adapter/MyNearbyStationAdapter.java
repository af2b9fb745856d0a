/*
 * Lists nearby stop POIs, each row showing the title with a grey count of the lines through it,
 * plus the distance from a location saved in Storage. The constructor reads that location once, so
 * every row measures from the same point until a new adapter is made.
 */
package com.eldera.android.gj_query.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.eldera.android.gj_query.help.GbbHelpClass;
import com.eldera.android.gj_query.help.Storage;
import com.eldera.gongjiao.R;

import java.util.ArrayList;

/**
 * 附近站点adapter
 */
@SuppressLint("NewApi")
public class MyNearbyStationAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PoiItem> poiInfos = null;
	private double lat = 0, lon = 0;

	public MyNearbyStationAdapter(Context context, ArrayList<PoiItem> poiInfos) {
		this.context = context;
		this.poiInfos = poiInfos;
		// Double.parseDouble throws if either stored value is not a number, so the location must
		// be saved before this adapter is built.
		lat = Double.parseDouble(Storage.getString(context, "location_lat"));
		lon = Double.parseDouble(Storage.getString(context, "location_lon"));
	}

	@Override
	public int getCount() {
		return poiInfos.size();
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
		final PoiItem poiInfo = poiInfos.get(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_nearby_station, null);
			viewHolder = new ViewHolder();
			viewHolder.station_name = (TextView) convertView
					.findViewById(R.id.station_name);
			viewHolder.distance = (TextView) convertView.findViewById(R.id.distance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The snippet is read as a semicolon-separated list of lines, so "1;5;12" gives a count of
		// 3; an empty snippet still splits into one element and counts as 1.
		String[] strs = poiInfo.getSnippet().split(";");
		String name = "  " + poiInfo.getTitle() + "(途径" + strs.length + "条线路)";

		int num = name.indexOf("(途径");
		int num2 = name.indexOf("条线路)");

		SpannableString spannableString = new SpannableString(name);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(context
				.getResources().getColor(R.color.hui));
		// With title "A", name is "  A(途径3条线路)": num is 3, num2 is 7, and num2 + 4 = 11 is the
		// string's end because 条线路) has four characters, so the whole bracketed part is greyed.
		spannableString.setSpan(colorSpan, num, num2 + 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		viewHolder.station_name.setText(spannableString);
		// The distance is cast to int, dropping any fraction before 米 is appended.
		viewHolder.distance.setText(" 距离"
				+ (int) GbbHelpClass.gps2m(lat, lon,
						poiInfo.getLatLonPoint().getLatitude(), poiInfo
								.getLatLonPoint().getLongitude()) + "米");
		return convertView;
	}

	public class ViewHolder {
		TextView station_name;
		TextView distance;
	}
}
