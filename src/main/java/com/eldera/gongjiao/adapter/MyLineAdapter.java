/*
 * Adapts a list of Line objects to a ListView. Each row reuses the history row layout and shows
 * the line's name.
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

/**
 * Lines found by the line search, one name per row; the screen handles the clicks.
 */
public class MyLineAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference. getCount has no null check, so the list must not be
	 * null.
	 */
	private ArrayList<Line> lines = null;
	private Context context = null;

	public MyLineAdapter(Context context, ArrayList<Line> lines) {
		super();
		this.context = context;
		this.lines = lines;
	}

	@Override
	public int getCount() {
		return lines.size();
	}

	@Override
	public Object getItem(int position) {
		return lines.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position also serves as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, and only their text is reset.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_history, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.history_name);
		name.setText(lines.get(position).getName());
		return convertView;
	}
}
