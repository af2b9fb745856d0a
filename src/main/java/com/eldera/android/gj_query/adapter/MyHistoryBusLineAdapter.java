/*
 * Shows the bus-line search history in item_history rows, one per Collect_Bus_Line, with the
 * line-history icon and the line name. A null element becomes the clear-history row instead: the
 * name layout and divider are hidden and the close text is made visible with the clear-history
 * label. Each branch sets all three visibilities, so a recycled view of either kind is drawn
 * correctly.
 */
package com.eldera.android.gj_query.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldera.android.gj_query.model.Collect_Bus_Line;
import com.eldera.gongjiao.R;

import java.util.ArrayList;

//公交路线
@SuppressLint("NewApi")
public class MyHistoryBusLineAdapter extends BaseAdapter{

	private Context context;
	/**
	 * History entries in display order. A null entry stands for the clear-history action row.
	 */
	private ArrayList<Collect_Bus_Line> arrayList = null;
	
	public MyHistoryBusLineAdapter(Context mContext, ArrayList<Collect_Bus_Line> lists) {
		this.context = mContext;
		this.arrayList = lists;
	}

	@Override
	public int getCount() {
		return arrayList.size();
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
		// A null element is fetched like any other entry and is only told apart by the check
		// below.
		Collect_Bus_Line collect_bus_line = arrayList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_history, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.city_name);
			holder.close_text = (TextView) convertView.findViewById(R.id.close_text);
			holder.city_name_layout = (LinearLayout) convertView.findViewById(R.id.city_name_layout);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.xian = (ImageView) convertView.findViewById(R.id.xian);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Null is the clear-history case. Hiding the name layout and divider and showing the close
		// text turns the shared row layout into that action row.
		if (collect_bus_line == null) {
			holder.close_text.setVisibility(View.VISIBLE);
			holder.xian.setVisibility(View.GONE);
			holder.close_text.setText("清空历史记录");
			holder.city_name_layout.setVisibility(View.GONE);
		}else {
			// Only this icon and the line name set line history apart from the transfer and
			// station history lists, which use the same row layout.
			holder.image.setImageResource(R.drawable.history_line_icon);
			holder.close_text.setVisibility(View.GONE);
			holder.xian.setVisibility(View.VISIBLE);
			holder.city_name_layout.setVisibility(View.VISIBLE);
			holder.name.setText(collect_bus_line.getLine_name());
		}
		return convertView;
	}
	
	/**
	 * Holds the views of one item_history row, shared by both the data rows and the clear-history
	 * row.
	 */
	public class ViewHolder {
		TextView name, close_text;
		LinearLayout city_name_layout;
		ImageView image, xian;
	}
}
