/*
 * Shows the saved weather cities, each row with its name, temperature text, a delete button and an
 * icon loaded from its URL by Universal Image Loader. Deleting needs a confirmation. It then
 * removes the city from the DAO by its id and removes the same position from WeatherActivity's
 * static list. Last, it refreshes WeatherActivity's static adapter, so that list and adapter must
 * be the ones this adapter shows.
 */
package com.eldera.gongjiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldera.gongjiao.R;
import com.eldera.gongjiao.WeatherActivity;
import com.eldera.gongjiao.db.AddWeatherDAO;
import com.eldera.gongjiao.help.Options;
import com.eldera.gongjiao.model.AddWeather;
import com.eldera.gongjiao.view.MyDialog;

import java.util.ArrayList;

public class ChooseCityWeatherAdapter extends BaseAdapter{
	private ArrayList<AddWeather> addWeathers = null;
	private Context context = null;
	
	protected ImageLoader imageLoader = null;
	
	private DisplayImageOptions options = null; 
	
	public ChooseCityWeatherAdapter(Context context, ArrayList<AddWeather> addWeathers) {
		super();
		this.context = context;
		this.addWeathers = addWeathers;
		imageLoader = ImageLoader.getInstance();
		// Shared list display options, applied to every icon load.
		options = Options.getListOptions();
	}

	@Override
	public int getCount() {
		return addWeathers.size();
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
		// Only a new row looks up its views; recycled rows get them back from the holder stored as
		// the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_add_city_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.city_name);
			viewHolder.celsius = (TextView) convertView.findViewById(R.id.celsius);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.right_image);
			viewHolder.btn = (ImageButton) convertView.findViewById(R.id.del_btn);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final AddWeather addWeather = addWeathers.get(position);
		viewHolder.name.setText(addWeather.getCityName());
		imageLoader.displayImage(addWeather.getIcon(), viewHolder.icon, this.options);  
		viewHolder.celsius.setText(addWeather.getCelsius());
		// The listener is replaced on every bind so a recycled row always deletes the city and
		// position it currently shows.
		viewHolder.btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showDeleteDialog(context,"确定要删除吗?",addWeather.getCityId(),position);
			}
			
		});
		return convertView;
	}

	 /**
	  * position is the row index at bind time; the confirm handler removes that index from the
	  * static list and deletes by cityId, keeping the list and the database in step.
	  */
	 public void showDeleteDialog(final Context context,String text,final String cityId,final int position) {
		 View view = LayoutInflater.from(context).inflate(R.layout.two_dialog_layout, null);
 		final MyDialog dialog = new MyDialog(context,view,R.style.MyDialog);
 		// A tap outside the dialog only dismisses it, without deleting anything.
 		dialog.setCanceledOnTouchOutside(true);
 		dialog.show();
 		TextView dialog_text = (TextView)view.findViewById(R.id.dialog_text);
 		dialog_text.setText(text);
 		Button btn = (Button)view.findViewById(R.id.dialog_ok_btn);
 		btn.setText("确定");
 		btn.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				AddWeatherDAO dao = new AddWeatherDAO(context);
				dao.deleteModel(cityId);
				WeatherActivity.addWeatherList.remove(position);
				WeatherActivity.adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
 			
 		});
 		Button btn2 = (Button)view.findViewById(R.id.dialog_cancel_btn);
 		btn2.setText("取消");
 		btn2.setOnClickListener(new View.OnClickListener(){

 			@Override
 			public void onClick(View v) {
 				dialog.dismiss();
 			}
 		});
	}
	 
	 class ViewHolder{
		 TextView name;
		 ImageView icon;
		 ImageButton btn;
		 TextView celsius;
	 }
}
