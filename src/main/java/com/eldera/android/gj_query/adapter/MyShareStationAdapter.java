/*
 * Lists shared bus stops, each row showing the stop name and a line count whose number is
 * coloured, with a delete button that asks for confirmation. Confirming deletes the record by stop
 * name through Share_Bus_Station_DAO, removes the item from the list the caller passed in, and
 * refreshes the view.
 */
package com.eldera.android.gj_query.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldera.android.gj_query.db.Share_Bus_Station_DAO;
import com.eldera.android.gj_query.help.MyDialog;
import com.eldera.android.gj_query.model.Collect_Bus_Station;
import com.eldera.gongjiao.R;

import java.util.ArrayList;

/**
 * 共享的站点adapter
 */
@SuppressLint("NewApi")
public class MyShareStationAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Collect_Bus_Station> arrayList = null;
	private Share_Bus_Station_DAO dao = null;

	public MyShareStationAdapter(Context context,
			ArrayList<Collect_Bus_Station> arrayList) {
		this.context = context;
		this.arrayList = arrayList;
		dao = new Share_Bus_Station_DAO(context);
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
		final Collect_Bus_Station bus_Station = arrayList.get(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_collect_station, null);
			viewHolder = new ViewHolder();
			viewHolder.station_name = (TextView) convertView
					.findViewById(R.id.station_name);
			viewHolder.message = (TextView) convertView.findViewById(R.id.message);
			viewHolder.delete_btn = (ImageView) convertView.findViewById(R.id.delete_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.station_name.setText(bus_Station.getStation_name());
		// The span starts after the two characters 途径 and stops before the three of 条线路, so only
		// the count is styled: for 5 lines the text is "途径5条线路" and the span covers index 2 up to
		// 3.
		String s = "途径" + bus_Station.getLines() + "条线路";
		SpannableString spannableString = new SpannableString(s);
		MyURLSpan myURLSpan = new MyURLSpan();
		spannableString
				.setSpan(myURLSpan, 2, s.length() - 3,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		viewHolder.message.setText(spannableString);

		// 删除
		viewHolder.delete_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(bus_Station.getStation_name(), position);
			}
		});
		return convertView;
	}

	/**
	 * 显示对话框
	 */
	private void showDialog(final String stationName, final int position) {

		View view = LayoutInflater.from(context).inflate(
				R.layout.two_dialog_layout, null);
		final MyDialog dialog = new MyDialog(context, view, R.style.MyDialog);
		// Touching outside the dialog closes it with no delete.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		view.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Only the stop name is passed to the DAO, so the delete is matched on that name
				// alone; the list entry at the row's position is removed after it.
				dao.deleteModel(stationName);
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

	/**
	 * A ClickableSpan used here for its look: updateDrawState paints the count in the lan colour
	 * without an underline, and onClick is empty, so a tap on the count does nothing.
	 */
	public class MyURLSpan extends ClickableSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(context.getResources().getColor(R.color.lan));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
		}
	}

	/**
	 * Holds the row's three views so a recycled row skips findViewById.
	 */
	public class ViewHolder {
		TextView station_name;
		TextView message;
		ImageView delete_btn;
	}
}
