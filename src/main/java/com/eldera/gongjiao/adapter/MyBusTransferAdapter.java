/*
 * Lists saved transfer routes, each with a two-digit index, a "start → end" label, an info line
 * and a delete button. A delete first needs a confirmation. It then removes the route by start id,
 * end id and faIndex, and reloads every route from the DAO into CollectBusFragment's static list.
 * If that list is now empty, the fragment's empty image is shown in place of its list view;
 * otherwise a new adapter over the reloaded list is set on the list view.
 */
package com.eldera.gongjiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldera.gongjiao.R;
import com.eldera.gongjiao.db.BusTransferDAO;
import com.eldera.gongjiao.fragment.CollectBusFragment;
import com.eldera.gongjiao.model.BusTransfer;
import com.eldera.gongjiao.view.MyDialog;

import java.util.ArrayList;

public class MyBusTransferAdapter extends BaseAdapter{
	private ArrayList<BusTransfer> lines = null;
	private Context context = null;
	
	public MyBusTransferAdapter(Context context, ArrayList<BusTransfer> lines) {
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
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_collect_bus_transfer_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.index = (TextView) convertView.findViewById(R.id.zi_index_text);
			viewHolder.text = (TextView) convertView.findViewById(R.id.zi_text);
			viewHolder.text2 = (TextView) convertView.findViewById(R.id.zi_text2);
			viewHolder.delBtn = (ImageButton) convertView.findViewById(R.id.del_btn);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Pads the 1-based index to two digits: position 0 shows "01", 8 shows "09", 9 shows "10".
		if(position < 9){
			viewHolder.index.setText("0" + (position + 1));
		}else{
			viewHolder.index.setText("" + (position + 1));
		}
		
		viewHolder.text.setText(lines.get(position).getQdString() + " → " + lines.get(position).getZdString());
		viewHolder.text2.setText(lines.get(position).getInfo());
		viewHolder.delBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The route keys are read at click time from the bound position, which matches the
				// row because the listener is reset on every bind.
				showDeleteDialog(context, lines.get(position).getQdId(),lines.get(position).getZdId(),lines.get(position).getFaIndex());
			}
		});
		return convertView;
	}

	/**
	 * The three keys together identify one saved route in the DAO.
	 */
	public void showDeleteDialog(final Context context,final String qdId,final String zdId,final String faIndex) {
		View view = LayoutInflater.from(context).inflate(R.layout.two_dialog_layout, null);
		final MyDialog dialog = new MyDialog(context,view,R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		TextView dialog_text = (TextView) view.findViewById(R.id.dialog_text);
		dialog_text.setText("确定要删除这条收藏吗?");
		Button btn = (Button) view.findViewById(R.id.dialog_ok_btn);
		btn.setText("确定");
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BusTransferDAO dao = new BusTransferDAO(context);
				dao.deleteModel(qdId,zdId,faIndex);
				// The list is reloaded from the database rather than edited in place, so the
				// screen shows exactly what remains stored.
				CollectBusFragment.arrayList = dao.findByAll();
				if(CollectBusFragment.arrayList.size() == 0){
					CollectBusFragment.nodata_image.setVisibility(View.VISIBLE);
					CollectBusFragment.listView.setVisibility(View.GONE);
				}else{
					// A new adapter is built over the reloaded list; this adapter keeps its old
					// list and is no longer the one shown.
					CollectBusFragment.adapter = new MyBusTransferAdapter(context, CollectBusFragment.arrayList);
					CollectBusFragment.listView.setAdapter(CollectBusFragment.adapter);
				}
				dialog.dismiss();
			}
		});
		Button btn2 = (Button) view.findViewById(R.id.dialog_cancel_btn);
		btn2.setText("取消");
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	class ViewHolder{
		TextView index;
		TextView text;
		TextView text2;
		ImageButton delBtn;
	}
}
