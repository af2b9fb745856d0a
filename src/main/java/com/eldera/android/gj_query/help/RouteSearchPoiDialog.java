package com.eldera.android.gj_query.help;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eldera.gongjiao.R;

import java.util.List;

/**
 * 地点选择框: lists the place names suggested for a start or end that could not be found. A tap on
 * a row closes the dialog and hands the chosen name to the listener.
 */
public class RouteSearchPoiDialog extends Dialog implements AdapterView.OnItemClickListener {

	private List<String> poiList;
	private OnListItemClick mOnClickListener;

	public RouteSearchPoiDialog(Context context, List<String> poiList) {
		super(context);
		this.poiList = poiList;
		setContentView(R.layout.dialog_route_search_poi);
		ListView listView = (ListView) findViewById(R.id.poi_list);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_route_search_poi, poiList));
		listView.setOnItemClickListener(this);
	}

	public void setOnListClickListener(OnListItemClick l) {
		mOnClickListener = l;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		if (mOnClickListener != null) {
			mOnClickListener.onListItemClick(this, poiList.get(position));
		}
	}

	public interface OnListItemClick {
		void onListItemClick(RouteSearchPoiDialog dialog, String item);
	}
}
