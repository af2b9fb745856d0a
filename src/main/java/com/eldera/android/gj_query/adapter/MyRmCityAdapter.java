/*
 * Backs a grid with one cell per City, showing its name. A recycled cell is reused and only its
 * text is set again, and the item id is the position.
 */
package com.eldera.android.gj_query.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldera.android.gj_query.model.City;
import com.eldera.gongjiao.R;

import java.util.ArrayList;

/**
 * 热门城市: one grid cell per city name.
 */
public class MyRmCityAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<City> citys;

	public MyRmCityAdapter(Context context, ArrayList<City> citys) {
		this.context = context;
		this.citys = citys;
	}

	@Override
	public int getCount() {
		return citys.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the City itself, so a click handler can read its id or letter from the item.
		return citys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_rm_city, null);
		}
		((TextView) convertView.findViewById(R.id.city_name)).setText(citys.get(position).getName());
		return convertView;
	}
}
