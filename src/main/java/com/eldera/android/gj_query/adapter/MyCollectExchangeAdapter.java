/*
 * Binds saved transfers to rows and runs a confirmed delete. The row's button opens a two-button
 * dialog, and yes removes the entry from storage through deleteModel, then from the list, then
 * refreshes the view. A subclass changes only where the delete goes, by overriding deleteModel,
 * and the protected context lets it build its own store.
 */
package com.eldera.android.gj_query.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldera.android.gj_query.db.Collect_Bus_Exchange_DAO;
import com.eldera.android.gj_query.help.MyDialog;
import com.eldera.android.gj_query.model.Collect_Bus_Exchange;
import com.eldera.gongjiao.R;

import java.util.ArrayList;

/**
 * 收藏的换乘: one row "start→end" per saved transfer, with a delete button that asks first.
 */
public class MyCollectExchangeAdapter extends BaseAdapter {

	protected Context context;
	private ArrayList<Collect_Bus_Exchange> arrayList = null;

	public MyCollectExchangeAdapter(Context context, ArrayList<Collect_Bus_Exchange> arrayList) {
		this.context = context;
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The item and position are captured as finals so the click listener below refers to this
		// row's entry.
		final Collect_Bus_Exchange bus_Exchange = arrayList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_collect_exchange, null);
			holder = new ViewHolder();
			holder.exchange_name = (TextView) convertView.findViewById(R.id.exchange_name);
			holder.delete_btn = (TextView) convertView.findViewById(R.id.delete_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.exchange_name.setText(bus_Exchange.getQdString() + "→" + bus_Exchange.getZdString());
		// The listener is set on each bind, not once per inflated row, because a recycled row must
		// delete the entry it now shows.
		holder.delete_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(bus_Exchange, position);
			}
		});
		return convertView;
	}

	/**
	 * Removes the stored row of this list (favourites here, shares in MyShareExchangeAdapter).
	 */
	protected void deleteModel(String qd, String zd) {
		new Collect_Bus_Exchange_DAO(context).deleteModel(qd, zd);
	}

	private void showDialog(final Collect_Bus_Exchange bus_Exchange, final int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.two_dialog_layout, null);
		final MyDialog dialog = new MyDialog(context, view, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		view.findViewById(R.id.yes).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Storage is asked first and receives only the start and end names. The list entry
				// is removed after that, by the position captured when the row was bound.
				deleteModel(bus_Exchange.getQdString(), bus_Exchange.getZdString());
				arrayList.remove(position);
				// Without this the list would keep showing the removed row. The redraw also
				// rebinds the listeners with the shifted positions.
				notifyDataSetChanged();
			}
		});
		view.findViewById(R.id.no).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	public class ViewHolder {
		TextView exchange_name, delete_btn;
	}
}
