/*
 * Shows saved LineAndStation records as a numbered list in which every row has a delete button.
 * Pressing it opens a confirmation dialog. Confirming removes the record through LineAndStationDAO
 * and reloads every remaining row from the database. The result goes into the static fields of
 * CollectLineAndStationFragment. The code either shows that fragment's empty-state image or
 * installs a new adapter built from the reloaded list. The adapter and the fragment therefore
 * share the fragment's static arrayList, listView, adapter and nodata_image, and the delete path
 * assumes they are already set.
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
import com.eldera.gongjiao.db.LineAndStationDAO;
import com.eldera.gongjiao.fragment.CollectLineAndStationFragment;
import com.eldera.gongjiao.model.LineAndStation;
import com.eldera.gongjiao.view.MyDialog;

import java.util.ArrayList;

public class MyLineAndStationAdapter extends BaseAdapter {
	/**
	 * getCount and getView both index this list directly, so its size and order fix the rows and
	 * their numbers.
	 */
	private ArrayList<LineAndStation> lines = null;
	private Context context = null;
	
	public MyLineAndStationAdapter(Context context, ArrayList<LineAndStation> lines) {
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
		// The row layout is inflated only when there is no recycled view. Its child views are
		// cached in a ViewHolder stored as the tag, so a reused row skips the findViewById
		// lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_collect_line_station_layout,null);
			viewHolder = new ViewHolder();
			viewHolder.index = (TextView) convertView.findViewById(R.id.zi_index_text);
			viewHolder.text = (TextView) convertView.findViewById(R.id.zi_text);
			viewHolder.delBtn = (ImageButton) convertView.findViewById(R.id.del_btn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Numbers are padded to two digits. Position 0 shows "01", position 8 shows "09", and
		// position 9 shows "10" with no padding.
		if(position < 9){
			viewHolder.index.setText("0"+(position+1));
		}else{
			viewHolder.index.setText((position+1)+"");
		}
		viewHolder.text.setText(lines.get(position).getName());
		
		// The listener is set on every bind, so a recycled button always deletes the record at the
		// position bound last.
		viewHolder.delBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeleteDialog(context, 
						lines.get(position).getId(), 
						lines.get(position).getName());
			}
		});

		return convertView;
	}

	class ViewHolder{
		TextView text;
		ImageButton delBtn;
		TextView index;
	}
	
	/**
	 * Inflates the two-button layout into a MyDialog and shows it, then fills in the text and
	 * wires both buttons. The id and name passed here together pick the rows to delete.
	 */
	public void showDeleteDialog(final Context context, final String id, final String name){
		View view = LayoutInflater.from(context).inflate(R.layout.two_dialog_layout, null);
		//创建dialog
		final MyDialog dialog = new MyDialog(context, view, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
		((TextView)view.findViewById(R.id.dialog_text)).setText("确定要删除这条收藏吗?");
		//确定按钮
	    Button btn = (Button)view.findViewById(R.id.dialog_ok_btn);
	    btn.setText("确定");
	    btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The delete matches both id and name, so every stored duplicate of that pair is
				// removed at once.
				LineAndStationDAO dao = new LineAndStationDAO(context);
				dao.deleteModel(id,name);
				
				// The list is reloaded from the database instead of removing one element in
				// memory, so the fragment's list always matches what is stored.
				CollectLineAndStationFragment.arrayList = dao.findAll();
				// With no rows left, the list is hidden and the empty image is shown. Otherwise a
				// fresh adapter is set on the fragment's list view.
				if(CollectLineAndStationFragment.arrayList.size() == 0){
					CollectLineAndStationFragment.nodata_image.setVisibility(View.VISIBLE);
					CollectLineAndStationFragment.listView.setVisibility(View.GONE);
				}else{
					CollectLineAndStationFragment.adapter = new MyLineAndStationAdapter(context, CollectLineAndStationFragment.arrayList);
					CollectLineAndStationFragment.listView.setAdapter(CollectLineAndStationFragment.adapter);
				}
				
				// The dialog closes only after the database and the list view are updated.
				dialog.dismiss();
			}
		});
		//取消按钮
		Button btn2 = (Button)view.findViewById(R.id.dialog_cancel_btn);
		btn2.setText("取消");
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
}
