/*
 * Turns a list of names into list rows, each inflated once from item_ld and then recycled through
 * a ViewHolder kept in the view's tag. Every row shows its name beside one of two icons, picked by
 * the isLine flag given at construction, so all rows of one adapter share the same icon.
 */
package com.eldera.android.gj_query.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldera.gongjiao.R;

import java.util.ArrayList;

/**
 * 名称列表适配器，按 isLine 显示线路或地点图标
 */
@SuppressLint("NewApi")
public class MyLDAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> names = null;
	private boolean isLine = false;

	public MyLDAdapter(Context context, ArrayList<String> names, boolean isLine) {
		this.context = context;
		this.names = names;
		this.isLine = isLine;
	}

	@Override
	public int getCount() {
		// The count comes straight from the list passed in, which is held by reference, so a null
		// list throws here.
		return names.size();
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
		final String name = names.get(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ld, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.city_name);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.name.setText(name);
		// The icon is set on every bind, not only on inflation, so a recycled row always ends up
		// with this adapter's icon.
		if (isLine) {
			viewHolder.imageView.setImageResource(R.drawable.history_line_icon);
		} else {
			viewHolder.imageView.setImageResource(R.drawable.ld_icon);
		}
		return convertView;
	}

	public class ViewHolder {
		TextView name;
		ImageView imageView;
	}
}
