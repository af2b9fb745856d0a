/*
 * Drives the side menu with four rows. The first row hands control back to the host through
 * HideMenu, and the others open the weather, favorites and more screens with the reflective
 * stackAnimation transition. onResume shows online or offline from the stored "off_time" flag.
 */
package com.eldera.gongjiao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldera.gongjiao.CollectIndexActivity;
import com.eldera.gongjiao.MoreActivity;
import com.eldera.gongjiao.R;
import com.eldera.gongjiao.WeatherActivity;
import com.eldera.gongjiao.help.ActivityAnimator;
import com.eldera.gongjiao.help.Storage;

public class LeftFragment extends Fragment implements View.OnClickListener {
	private HideMenu hideMenu;
	private LinearLayout lay1,lay2, lay3,lay4;
	private TextView state;
	public interface HideMenu{
		public void callBackMenu();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.left_layout, container,false);
		initView(view);

		return view;
	}

	public void initView(View view){
		lay1=(LinearLayout) view.findViewById(R.id.left_btn1);
		lay2=(LinearLayout) view.findViewById(R.id.left_btn2);
		lay3=(LinearLayout) view.findViewById(R.id.left_btn3);
		lay4 = (LinearLayout) view.findViewById(R.id.left_btn4);
		lay1.setOnClickListener(this);
		lay2.setOnClickListener(this);
		lay3.setOnClickListener(this);
		lay4.setOnClickListener(this);
		state = (TextView) view.findViewById(R.id.state);
	}
	/**
	 * The host must set the callback here before the first row is clicked, because onClick calls
	 * it without a null check.
	 */
	public void hideMenu(HideMenu hideMenu){
		this.hideMenu=hideMenu;
	}
	@Override
	public void onResume() {
		super.onResume();
		// state is null until onCreateView has run initView. Only the exact value "yes" means
		// offline; anything else shows online.
		if (state != null) {
			if (Storage.getString(getActivity(), "off_time").equals("yes")) {
				state.setText("当前状态:离线");
			} else {
				state.setText("当前状态:在线");
			}
		}
	}
	@Override
	public void onClick(View v) {
		ActivityAnimator anim = new ActivityAnimator();
		switch(v.getId()){

		case R.id.left_btn1:
			hideMenu.callBackMenu();
			break;
		case R.id.left_btn2:
			Intent in2 = new Intent(getActivity(), WeatherActivity.class);
			startActivity(in2);
			try {
				// The animation is looked up by name; if the lookup or call fails, the error is
				// printed and the new screen stays open.
				anim.getClass().getMethod("stackAnimation",Activity.class).invoke(anim,getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.left_btn3:
			Intent in3 = new Intent(getActivity(), CollectIndexActivity.class);
			startActivity(in3);
			try {
				anim.getClass().getMethod("stackAnimation",Activity.class).invoke(anim,getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			case R.id.left_btn4:
				Intent in = new Intent(getActivity(), MoreActivity.class);
				startActivity(in);
				try{
					anim.getClass().getMethod("stackAnimation",Activity.class).invoke(anim,getActivity());
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
		}
	}

}
