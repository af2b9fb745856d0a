/*
 * Shows search history names in order, then one extra row that asks to clear the history. Tapping
 * that row only sends a broadcast with action "clearHistory"; the adapter changes no data itself.
 */
package com.eldera.gongjiao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldera.gongjiao.R;
import com.eldera.gongjiao.model.LineHistory;

import java.util.ArrayList;

public class MyHistoryAdapter extends BaseAdapter{
	private ArrayList<LineHistory> lineHistories = null;
	private Context context = null;
	
	
	public MyHistoryAdapter(Context context, ArrayList<LineHistory> lineHistories) {
		super();
		this.context = context;
		this.lineHistories = lineHistories;
	}

	@Override
	public int getCount() {
		// One more than the history size for the clear row; with no history the count is 1 and
		// only that row shows.
		return lineHistories.size() + 1;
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
		// The position equal to the history size is always the final, clear row.
		if(position == lineHistories.size()){
			// Height is 120 pixels, full width.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 120);
			TextView view = new TextView(context);
			view.setLayoutParams(params);
			
			view.setTextSize(20);
			view.setGravity(Gravity.CENTER);
			view.setText("清除历史查询记录");
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction("clearHistory");
					context.sendBroadcast(intent);
				}
			});
			return view;
		}else{
			// A fresh row is inflated on every call, so a recycled clear-row TextView is never
			// reused as a history row.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_history, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.history_name);
			viewHolder.name.setText(lineHistories.get(position).getName());
			return convertView;
		}
	}
	
	class ViewHolder{
		TextView name;
	}
}
