/*
 * Backs the city list with SortModel rows that must already be sorted by letter. getView shows a
 * letter header only on the first row with that letter, found through getPositionForSection.
 * updateListView swaps in a new list and refreshes the view.
 */
package com.eldera.gongjiao.sortlistviewhelp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldera.gongjiao.R;

import java.util.List;

/**
 * City list sorted by index letter. The first row of each letter shows the letter above the name.
 */
public class SortAdapter extends BaseAdapter {

	private List<SortModel> list = null;
	private Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// getCount and getItem read the list directly, so it must not be null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (view == null) {
			// A row view is inflated only when none is recycled, and its child views are kept in
			// the tagged ViewHolder, so findViewById runs once per row view.
			view = LayoutInflater.from(mContext).inflate(R.layout.item_sort_city, null);
			viewHolder = new ViewHolder();
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.sort_city_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		SortModel mContent = list.get(position);
		// 如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
		if (position == getPositionForSection(mContent.getSortLetters().charAt(0))) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			// Recycled rows must hide the header explicitly; otherwise a row reused from a
			// first-of-letter position would show a stale letter.
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(mContent.getCity().getName());
		return view;
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置, or -1 when no row has it.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			// Compares the upper-cased first sort letter with the char code. Section 'B' (66)
			// matches the first row whose letter starts with B. The scan is linear, so its cost
			// grows with the list.
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}
}
