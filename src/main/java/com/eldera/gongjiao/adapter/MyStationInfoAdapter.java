/*
 * Lists Line records, showing for each its name, its time period and its price. A missing period
 * or price is replaced by an unknown label. Row views are recycled through a ViewHolder kept in
 * the view's tag.
 */
package com.eldera.gongjiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldera.gongjiao.R;
import com.eldera.gongjiao.model.Line;

import java.util.ArrayList;

public class MyStationInfoAdapter extends BaseAdapter {
	private ArrayList<Line> lines = null;
	private Context context = null;
	
	public MyStationInfoAdapter(Context context, ArrayList<Line> lines) {
		this.context = context;
		this.lines = lines;
	}

	@Override
	public int getCount() {
		return lines.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_station_info, null);
			viewHolder = new ViewHolder();
			
			viewHolder.LineName = (TextView) convertView.findViewById(R.id.line_station);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.pj = (TextView) convertView.findViewById(R.id.piaojia);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.LineName.setText(lines.get(position).getName());
		String time = lines.get(position).getLeft_period();
		// A null period still shows the label prefix, followed by the unknown text.
		if(time == null){
			viewHolder.time.setText("早晚时间:未知");
		}else{
			viewHolder.time.setText("早晚时间:" + time);
		}
		// A stored price is shown as it is, without the label prefix. The label appears only
		// together with the unknown text.
		if(lines.get(position).getPrice() == null){
			viewHolder.pj.setText("票价:未知");
		}else{
			viewHolder.pj.setText(lines.get(position).getPrice());
		}

		return convertView;
	}

	class ViewHolder{
		TextView LineName;
		TextView time;
		TextView pj;
	}
	
}
