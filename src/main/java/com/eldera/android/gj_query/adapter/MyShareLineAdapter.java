/*
 * Lists shared bus lines, each row showing the line name, start and end stops, and first and last
 * times, with a delete button. The button opens a yes/no dialog; confirming removes the record
 * through Share_Bus_Line_DAO, matched on line name, start stop and end stop, then drops the item
 * from the list and refreshes the view. The list given to the constructor is the same one this
 * adapter mutates.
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

import com.eldera.android.gj_query.db.Share_Bus_Line_DAO;
import com.eldera.android.gj_query.help.MyDialog;
import com.eldera.android.gj_query.model.Collect_Bus_Line;
import com.eldera.gongjiao.R;

import java.util.ArrayList;

/**
 * 共享的线路adapter
 */
@SuppressLint("NewApi")
public class MyShareLineAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Collect_Bus_Line> arrayList = null;
	private Share_Bus_Line_DAO dao = null;

	public MyShareLineAdapter(Context context,
			ArrayList<Collect_Bus_Line> arrayList) {
		this.context = context;
		this.arrayList = arrayList;
		// One DAO per adapter serves every delete made from its rows.
		dao = new Share_Bus_Line_DAO(context);
	}

	@Override
	public int getCount() {
		return arrayList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Collect_Bus_Line bus_Line = arrayList.get(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_collect_line,
					null);
			viewHolder = new ViewHolder();
			viewHolder.line_name = (TextView) convertView.findViewById(R.id.line_name);
			viewHolder.start_name = (TextView) convertView.findViewById(R.id.start_name);
			viewHolder.start_time = (TextView) convertView.findViewById(R.id.start_time);
			viewHolder.end_name = (TextView) convertView.findViewById(R.id.end_name);
			viewHolder.end_time = (TextView) convertView.findViewById(R.id.end_time);
			viewHolder.delete_btn = (ImageView) convertView.findViewById(R.id.delete_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.line_name.setText(bus_Line.getLine_name());
		viewHolder.start_name.setText(bus_Line.getLine_qd_name());
		viewHolder.start_time.setText("首:" + bus_Line.getStart_time());
		viewHolder.end_name.setText(bus_Line.getLine_zd_name());
		viewHolder.end_time.setText("末:" + bus_Line.getEnd_time());

		// The listener is replaced on every bind, so a recycled row's button always refers to the
		// item and position it now shows.
		viewHolder.delete_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(bus_Line.getLine_name(),
						bus_Line.getLine_qd_name(), bus_Line.getLine_zd_name(),
						position);
			}
		});
		return convertView;
	}

	/**
	 * 显示对话框
	 */
	private void showDialog(final String lineName,
			final String startStationName, final String endStationName,
			final int position) {

		// The dialog layout must contain views with ids yes and no, as both are looked up below.
		View view = LayoutInflater.from(context).inflate(
				R.layout.two_dialog_layout, null);
		final MyDialog dialog = new MyDialog(context, view, R.style.MyDialog);
		// Tapping outside dismisses the dialog without deleting anything.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		view.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion runs in this order: the database row first, then the list entry at the
				// captured position, then notifyDataSetChanged so the count changes and later rows
				// are rebound with their shifted positions.
				dialog.dismiss();
				dao.deleteModel(lineName, startStationName, endStationName);
				arrayList.remove(position);
				notifyDataSetChanged();
			}
		});

		view.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public class ViewHolder {
		TextView line_name;
		TextView start_name;
		TextView start_time;
		TextView end_name;
		TextView end_time;
		ImageView delete_btn;
	}
}
