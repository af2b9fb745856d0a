/*
 * Draws the ordered stations of one line. Each row gets a left image chosen by two things: the
 * row's place (first, last or any other) and whether the station's name equals qdString or
 * zdString. When qdString is empty, no row gets a marked image, even if zdString is set. Row views
 * are recycled through a ViewHolder kept in the view's tag.
 */
package com.eldera.gongjiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldera.gongjiao.R;
import com.eldera.gongjiao.model.Station;

import java.util.ArrayList;

public class MyLineInfoAdapter extends BaseAdapter {
	private ArrayList<Station> lines = null;
	private Context context = null;
	
	/**
	 * Both strings must be non-null, because getView calls equals on them for every row.
	 */
	private String qdString = "";
	private String zdString = "";
	
	public MyLineInfoAdapter(Context context, ArrayList<Station> lines, String qdString, String zdString) {
		this.context = context;
		this.lines = lines;
		this.qdString = qdString;
		this.zdString = zdString;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_line_info, null);
			viewHolder = new ViewHolder();
			
			viewHolder.text = (TextView) convertView.findViewById(R.id.line_station);
			viewHolder.leftImage = (ImageView) convertView.findViewById(R.id.left_image);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Each branch picks among top, bottom and center images. Example: with 5 stations and
		// qdString equal to the name at position 2, that row falls to the last branch and gets
		// center_image_qd. A list of one station takes only the top branch.
		if (position == 0) {
			// An empty qdString switches off both markers, so zdString is never compared in this
			// case.
			if(qdString.equals("")){
				viewHolder.leftImage.setImageResource(R.drawable.line_list_item_top_image);
			}else{
				// qdString is tested first, so a name equal to both strings gets the qd image.
				if(qdString.equals(lines.get(position).getName())){
					viewHolder.leftImage.setImageResource(R.drawable.line_list_item_top_image_qd);
				}else if(zdString.equals(lines.get(position).getName())){
					viewHolder.leftImage.setImageResource(R.drawable.line_list_item_top_image_zd);
				}else{
					viewHolder.leftImage.setImageResource(R.drawable.line_list_item_top_image);
				}
			}
			
		} else if (position == lines.size()-1) {
			if(qdString.equals("")){
				viewHolder.leftImage.setImageResource(R.drawable.line_list_item_bottom_image);
			}else{
				if(qdString.equals(lines.get(position).getName())){
					viewHolder.leftImage.setImageResource(R.drawable.line_list_item_bottom_image_qd);
				}else if(zdString.equals(lines.get(position).getName())){
					viewHolder.leftImage.setImageResource(R.drawable.line_list_item_bottom_image_zd);
				}else{
					viewHolder.leftImage.setImageResource(R.drawable.line_list_item_bottom_image);
				}
			}
			
		} else {
			if(qdString.equals("")){
				viewHolder.leftImage.setImageResource(R.drawable.line_list_item_center_image);
			}else{
				if(qdString.equals(lines.get(position).getName())){
					viewHolder.leftImage.setImageResource(R.drawable.line_list_item_center_image_qd);
				}else if(zdString.equals(lines.get(position).getName())){
					viewHolder.leftImage.setImageResource(R.drawable.line_list_item_center_image_zd);
				}else{
					viewHolder.leftImage.setImageResource(R.drawable.line_list_item_center_image);
				}
			}
		}
		
		viewHolder.text.setText(lines.get(position).getName());

		return convertView;
	}

	class ViewHolder {
		TextView text;
		ImageView rightImage;
		ImageView leftImage;
	}
}
