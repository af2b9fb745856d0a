/*
 * Shows an array of city names, one per row in array order, using the nearby-station row layout.
 * Rows are recycled through a view holder.
 */
package com.eldera.gongjiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldera.gongjiao.R;

public class MetroChooseCityAdapter extends BaseAdapter{
	private String[] mCitys = null;
	private Context context = null;
	
	
	public MetroChooseCityAdapter(Context context, String[] mCitys) {
		super();
		this.context = context;
		this.mCitys = mCitys;
	}

	@Override
	public int getCount() {
		// One row per array entry; an empty array gives an empty list.
		return mCitys.length;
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
		ViewHolder viewHolder = null;
		// Only a new row looks up its views; recycled rows reuse the holder stored as the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_nearby_station, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.nearby_line_name);
			viewHolder.gap = (TextView) convertView.findViewById(R.id.nearby_line_gap);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Only the name is set on each bind, so a recycled row shows exactly the current entry's
		// name.
		viewHolder.name.setText(mCitys[position]);
		return convertView;
	}
	
	class ViewHolder{
		TextView name;
		TextView gap;
	}

}
