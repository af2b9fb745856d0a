/*
 * Lists alternative transfer routes, each given as an ordered list of strings, with one
 * item_bus_exchange row per route. Each row shows its 1-based number and its strings joined by
 * arrows into a single line.
 */
package com.eldera.android.gj_query.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldera.gongjiao.R;

import java.util.ArrayList;

//换乘线路
@SuppressLint("NewApi")
public class MyBusExchangeListAdapter extends BaseAdapter{

	/**
	 * One entry per route. Each inner list holds that route's segment texts in travel order.
	 */
	private ArrayList<ArrayList<String>> strs = null;
	private Context context;
	public MyBusExchangeListAdapter(Context mContext, ArrayList<ArrayList<String>> mStrs) {
		this.context = mContext;
		this.strs = mStrs;
	}
	
	@Override
	public int getCount() {
		return strs.size();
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
		ArrayList<String> arrayList = strs.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bus_exchange, null);
			holder = new ViewHolder();
			holder.index = (TextView) convertView.findViewById(R.id.index);
			holder.content_text = (TextView) convertView.findViewById(R.id.content_text);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions start at 0, so the number shown is position plus one; the first route reads 1.
		holder.index.setText(""+(position+1));
		String str = "";
		// Puts an arrow between items but not after the last one. For example, A, B, C gives
		// A→B→C, a single item gives just that item, and an empty route leaves the text empty.
		for (int i = 0; i < arrayList.size(); i++) {
			if (i == arrayList.size() - 1) {
				str += arrayList.get(i);
			}else {
				str += arrayList.get(i) + "→";
			}
		}
		holder.content_text.setText(str);
		return convertView;
	}
	
	public class ViewHolder {
		TextView index;
		TextView content_text;
	}
}
