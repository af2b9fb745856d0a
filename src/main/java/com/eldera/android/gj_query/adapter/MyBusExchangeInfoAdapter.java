/*
 * Shows the steps of one transfer route as rows of item_bus_line_station, one row per
 * BusExchangeModel. The row count comes from the list passed to the constructor, and the list
 * order decides which row gets the top, middle or bottom connector background. Each row shows a
 * walking or transit icon chosen from the step's type, plus the step's content text.
 */
package com.eldera.android.gj_query.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldera.android.gj_query.model.BusExchangeModel;
import com.eldera.gongjiao.R;

import java.util.List;

//换乘路线
@SuppressLint("NewApi")
public class MyBusExchangeInfoAdapter extends BaseAdapter{
	private Context context;
	/**
	 * The steps to show, in display order. The list must be non-null before the list view first
	 * asks for a count, because getCount calls size on it.
	 */
	private List<BusExchangeModel> busExchangeModels = null;
	public MyBusExchangeInfoAdapter(Context mContext ,List<BusExchangeModel> mBusExchangeModels) {
		this.context = mContext;
		this.busExchangeModels = mBusExchangeModels;
	}
	
	@Override
	public int getCount() {
		return busExchangeModels.size();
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
		BusExchangeModel busExchangeModel = busExchangeModels.get(position);
		ViewHolder viewHolder;
		// A row is inflated only when no recycled view is passed in. The ViewHolder kept in the
		// view's tag lets later binds skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_bus_line_station, null);
			viewHolder = new ViewHolder();
			viewHolder.index = (RelativeLayout) convertView.findViewById(R.id.index);
			viewHolder.index_image = (ImageView) convertView.findViewById(R.id.index_image);
			viewHolder.name = (TextView) convertView.findViewById(R.id.station_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//如果链表不止一条记录
		if (busExchangeModels.size() > 1) {
			if (position == 0) {
				viewHolder.index.setBackgroundResource(R.drawable.bus_exchange_left_top_bg);
			}else if(position == busExchangeModels.size() - 1){
				viewHolder.index.setBackgroundResource(R.drawable.bus_exchange_left_bottem_bg);
			}else {
				viewHolder.index.setBackgroundResource(R.drawable.bus_exchange_left_center_bg);
			}
		}
		//判断是公交还是步行
		if (busExchangeModel.getType().equals("walk")) {
			viewHolder.index_image.setImageResource(R.drawable.walk_image);
		}else {
			viewHolder.index_image.setImageResource(R.drawable.transit_image);
		}
		
		viewHolder.name.setText(busExchangeModel.getContent());
		return convertView;
	}
	/**
	 * Holds the name, connector and icon views of one inflated row, stored in that row's tag.
	 */
	public class ViewHolder {
		TextView name;
		RelativeLayout index;
		ImageView index_image;
	}
}
