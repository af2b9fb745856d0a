/*
 * Runs the line-query tab. onCreateView inflates the layout, and setLayout routes the text field
 * and both buttons to this fragment's onClick. The text field and the query button both open
 * QueryToLineActivity, and the metro button opens MetroActivity; each is followed by the forward
 * slide animation. onResume shows the metro button only when the stored city name is found in
 * cityNames, so visibility is checked again every time the tab comes back.
 */
package com.eldera.gongjiao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.eldera.gongjiao.MetroActivity;
import com.eldera.gongjiao.QueryToLineActivity;
import com.eldera.gongjiao.R;
import com.eldera.gongjiao.help.ActivityAnimator;
import com.eldera.gongjiao.help.Storage;

/**
 * Fragment 2 线路查询
 * 
 */
public class LineFragment extends Fragment implements View.OnClickListener {

	
	public LineFragment() {
		super();
	}
	
	
	private TextView lineText = null;
	
	
	private Button query = null;
	
	private Button metroBtn = null;
	
	/**
	 * Comma-separated list searched with indexOf, so a stored name that occurs anywhere in it
	 * matches, e.g. "上海" is found and the button shows.
	 */
	private String cityNames = "北京,成都,大连,广州,杭州,昆明,南京,上海,深圳,沈阳,苏州,天津,武汉,西安,香港,长春,重庆";


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_line_layout, null);
		
		setLayout(view);
		
		return view;
	}
	
	
	/**
	 * 初始化界面控件并设置点击事件
	 */
	public void setLayout(View view){
		
		lineText = (TextView)view.findViewById(R.id.edit_line_text);
		lineText.setOnClickListener(this);
		
		query = (Button)view.findViewById(R.id.btn_line);
		query.setOnClickListener(this);
		
		metroBtn = (Button)view.findViewById(R.id.metro_btn);
		metroBtn.setOnClickListener(this);
		
		
	}

	
	
	
	
	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, so a city stored while another screen was open takes effect as
		// soon as the tab is shown again.
		setMetroShow();
	}
	
	
	public void setMetroShow(){
		String cityName = Storage.getString(getActivity(), "cityName");
		if(cityNames.indexOf(cityName) != -1){
			metroBtn.setVisibility(View.VISIBLE);
		}else{
			metroBtn.setVisibility(View.GONE);
		}	
	}



	/**
	 * 监听界面
	 */
	public void onClick(View v) {
		ActivityAnimator anim = new ActivityAnimator();
		// Branches compare the clicked view against the fields filled in setLayout, so setLayout
		// must have run before any click arrives.
		if(v == lineText){
			Intent in = new Intent(getActivity(), QueryToLineActivity.class);
			getActivity().startActivity(in);
			// stackAnimation is reached by reflection right after startActivity so the slide
			// applies to that transition; any failure is only printed and the new screen still
			// opens.
			try {
				anim.getClass()
						.getMethod("stackAnimation", Activity.class)
						.invoke(anim, getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else if(v == query){
			Intent in = new Intent(getActivity(), QueryToLineActivity.class);
			getActivity().startActivity(in);
			try {
				anim.getClass()
						.getMethod("stackAnimation", Activity.class)
						.invoke(anim, getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(v == metroBtn){
			Intent in = new Intent(getActivity(), MetroActivity.class);
			getActivity().startActivity(in);
			try {
				anim.getClass()
						.getMethod("stackAnimation", Activity.class)
						.invoke(anim, getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	
}
