/*
 * Shows the user's saved bus lines, one item_collect_line row per Collect_Bus_Line, with the line
 * name, both terminal names and the first and last departure times. Each row's delete icon opens a
 * two-button MyDialog. On confirmation the line is deleted from storage through
 * Collect_Bus_Line_DAO by its name, removed from the in-memory list at that row's position, and
 * the list view is told to redraw. The constructor keeps the caller's list object rather than a
 * copy, so the removal also changes the list the caller holds.
 */
package com.eldera.android.gj_query.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldera.android.gj_query.db.Collect_Bus_Line_DAO;
import com.eldera.android.gj_query.help.MyDialog;
import com.eldera.android.gj_query.model.Collect_Bus_Line;
import com.eldera.gongjiao.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class MyCollectLineAdapter extends BaseAdapter{

	private Context context;
	/**
	 * The caller's own list object. Confirmed deletions remove entries from it in place.
	 */
	private ArrayList<Collect_Bus_Line> arrayList = null;
	/**
	 * Created once per adapter from the constructor's context and used only by the confirm action.
	 */
	private Collect_Bus_Line_DAO dao = null;
	public MyCollectLineAdapter(Context mContext, ArrayList<Collect_Bus_Line> mLists) {
		this.context = mContext;
		this.arrayList = mLists;
		dao = new Collect_Bus_Line_DAO(mContext);
	}

	@Override
	public int getCount() {
		return arrayList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Collect_Bus_Line bus_Line = arrayList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_collect_line, null);
			holder = new ViewHolder();
			holder.line_name = (TextView) convertView.findViewById(R.id.line_name);
			holder.start_name = (TextView) convertView.findViewById(R.id.start_name);
			holder.start_time = (TextView) convertView.findViewById(R.id.start_time);
			holder.end_name = (TextView) convertView.findViewById(R.id.end_name);
			holder.end_time = (TextView) convertView.findViewById(R.id.end_time);
			holder.delete_btn = (ImageView) convertView.findViewById(R.id.delete_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.line_name.setText(bus_Line.getLine_name());
		holder.start_name.setText(bus_Line.getLine_qd_name());
		// The prefixes 首 and 末 label the first and last departure times. The times are shown
		// exactly as the model returns them.
		holder.start_time.setText("首:"+bus_Line.getStart_time());
		holder.end_name.setText(bus_Line.getLine_zd_name());
		holder.end_time.setText("末:"+bus_Line.getEnd_time());
		// A new listener is attached on every bind, so a recycled row deletes the line it now
		// shows rather than the one it showed before. The final position and bus_Line are captured
		// by the anonymous class.
		holder.delete_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialog(bus_Line.getLine_name(), position);
			}
		});
		return convertView;
	}
	
	/**
	 * Inflates the two-button layout and shows it as a MyDialog. Yes deletes the line and closes
	 * the dialog; no, or a touch outside the dialog, only closes it.
	 */
	private void showDialog(final String name, final int position) {
		View mView = LayoutInflater.from(context).inflate(
				R.layout.two_dialog_layout, null);
		final MyDialog dialog = new MyDialog(context, mView, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		mView.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				// Storage is updated first, then the backing list, then the view. The removal has
				// to happen before notifyDataSetChanged so that getCount and getView already see
				// the shorter list.
				dao.deleteModel(name);
				arrayList.remove(position);
				MyCollectLineAdapter.this.notifyDataSetChanged();
			}
		});
		mView.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Caches the row's five text views and its delete icon, so recycled rows need no lookups.
	 */
	public class ViewHolder {
		TextView line_name;
		TextView start_name;
		TextView start_time;
		TextView end_name;
		TextView end_time;
		ImageView delete_btn;
	}
}
