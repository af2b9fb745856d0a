/*
 * Shows saved bus stations, one item_collect_station row per Collect_Bus_Station, with the station
 * name and a message whose line count is drawn in a highlight colour. Each row's delete icon asks
 * for confirmation in a MyDialog. On yes, the station is removed from storage by name, dropped
 * from the caller's list by position, and the view is refreshed. MyURLSpan does the colouring: it
 * only changes how its text range is painted, and its click handler is empty.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldera.android.gj_query.db.Collect_Bus_Station_DAO;
import com.eldera.android.gj_query.help.MyDialog;
import com.eldera.android.gj_query.model.Collect_Bus_Station;
import com.eldera.gongjiao.R;

import java.util.ArrayList;

//站点收藏记录
@SuppressLint("NewApi")
public class MyCollectStationAdapter extends BaseAdapter{

	private Context context;
	/**
	 * The list object passed in by the caller, edited in place on deletion.
	 */
	private ArrayList<Collect_Bus_Station> arrayList = null;
	/**
	 * Built from the constructor's context and used only when a deletion is confirmed.
	 */
	private Collect_Bus_Station_DAO dao = null;
	public MyCollectStationAdapter(Context mContext, ArrayList<Collect_Bus_Station> mLists) {
		this.context = mContext;
		this.arrayList = mLists;
		dao = new Collect_Bus_Station_DAO(mContext);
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
		final Collect_Bus_Station station = arrayList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_collect_station, null);
			holder = new ViewHolder();
			holder.station_name = (TextView) convertView.findViewById(R.id.station_name);
			holder.message = (TextView) convertView.findViewById(R.id.message);
			holder.delete_btn = (ImageView) convertView.findViewById(R.id.delete_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.station_name.setText(station.getStation_name());
		// The message is a two-character prefix, then the line count, then a three-character
		// suffix; for 5 lines it reads 途径5条线路.
		String str = "途径"+station.getLines()+"条线路";
		SpannableString ss = new SpannableString(str);
		// 高亮显示线路条数
		MyURLSpan myURLSpan = new MyURLSpan();
		// The span runs from index 2 to length minus 3, so it covers exactly the count. For
		// 途径12条线路 (length 7) it spans 2 up to 4, which is the two characters 12.
		ss.setSpan(myURLSpan, 2, str.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
		holder.message.setText(ss);
		// The listener is rebound on each getView, so a recycled row targets the station and
		// position it currently shows.
		holder.delete_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDialog(station.getStation_name(), position);
			}
		});
		return convertView;
	}
	
	/**
	 * Yes closes the dialog, deletes the stored record by station name, removes the entry at
	 * position and redraws the list. No, or a touch outside the dialog, only closes it.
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
				dao.deleteModel(name);
				arrayList.remove(position);
				MyCollectStationAdapter.this.notifyDataSetChanged();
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
	  * Used only for its paint changes. The colour resource lan is looked up on each draw, and the
	  * underline that ClickableSpan draws by default is switched off.
	  */
	 public class MyURLSpan extends ClickableSpan{  
        @Override  
        public void updateDrawState(TextPaint ds) {  
            ds.setColor(context.getResources().getColor(R.color.lan));//设置超链接的颜色    
            ds.setUnderlineText(false);// 设置超链接不加下划线   
        }     
		/**
		 * Empty, so tapping the highlighted count has no effect.
		 */
		@Override  
        public void onClick(View widget) {  
        }  
    }  
	 
	/**
	 * Caches the name, message and delete icon views of one row.
	 */
	public class ViewHolder {
		TextView station_name;
		TextView message;
		ImageView delete_btn;
	}
}
