/*
 * Base for activities that share a title bar with a back button, a reused toast, a loading dialog,
 * analytics session calls and animated navigation. Subclasses implement initLayout and
 * initListener and call init after setting their content view. setTopLayout needs that view to
 * hold R.id.title and R.id.back_btn. Forward and back transitions call ActivityAnimator methods
 * looked up by name through reflection, so a lookup failure only prints a stack trace.
 */
package com.eldera.android.gj_query.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldera.gongjiao.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

public abstract class BaseActivity2 extends FragmentActivity implements View.OnClickListener{
	/**
	 * One toast is kept per activity, so repeated ShowToast calls change the text of this instance
	 * and show it again instead of building a new toast each time.
	 */
	Toast mToast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GbbHelpClass.setStatusBarTextColor(BaseActivity2.this,1);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
	}
	
	public void setTopLayout(String title) {
		TextView textView = (TextView) findViewById(R.id.title);
		textView.setText(title);
		findViewById(R.id.back_btn).setOnClickListener(this);
	}
	
	public void ShowToast(final String text) {
		// Null or empty text shows nothing. The work is posted with runOnUiThread, so callers may
		// be on any thread.
		if (!TextUtils.isEmpty(text)) {
			runOnUiThread(new Runnable() {
				public void run() {
					if (mToast == null) {
						mToast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
					} else {
						mToast.setText(text);
					}
					mToast.show();
				}
			});
		}
	}
	
	public void ShowToast(final int resId) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_LONG);
				} else {
					mToast.setText(resId);
				}
				
				mToast.show();
			}
		});
	}
	
	public void ShowLog(String msg) {
		Log.i("LOL_LOG", msg);
	}

	public MyLoadingDialog dlg = null;
	public void showLoadingDialog(Context context, String message) {

		try {
			LinearLayout v = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.loading, null);
			dlg = new MyLoadingDialog(this, v, R.style.MyDialog);
			dlg.setCanceledOnTouchOutside(false);
			dlg.show();

			TextView message_text = (TextView) v.findViewById(R.id.message);
			message_text.setText(message);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 启动activity，带动画
	 * 
	 * @param cla
	 */
	public void startAnimActivity(Class<?> cla, String[] name, String[] values) {
		Intent in = new Intent(getApplicationContext(), cla);
		// Keys and values pair by index: name {"line"} with values {"12"} adds the extra
		// "line"="12". values must be at least as long as name.
		if (name != null && values != null) {
			for (int i = 0; i < name.length; i++) {
				in.putExtra(name[i], values[i]);
			}
		}
		startActivity(in);
		ActivityAnimator activityAnim = new ActivityAnimator();

		// The transition is applied after startActivity. If stackAnimation cannot be found or
		// throws, the new activity still opens, just without it.
		try {
			Method methodStackAnim = activityAnim.getClass().getMethod("stackAnimation", Activity.class);
			methodStackAnim.invoke(activityAnim, BaseActivity2.this);
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 返回页面
	 */
	public void backAnimActivity() {
		finish();
		ActivityAnimator activityAnim = new ActivityAnimator();

		try {
			Method methodStackAnim = activityAnim.getClass().getMethod("stackBackAnimation", Activity.class);
			methodStackAnim.invoke(activityAnim, BaseActivity2.this);
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnimator activityAnim = new ActivityAnimator();

			try {
				Method methodStackAnim = activityAnim.getClass().getMethod("stackBackAnimation", Activity.class);
				methodStackAnim.invoke(activityAnim, BaseActivity2.this);
			}  catch (Exception e) {
				e.printStackTrace();
			}
			// Returning true consumes the back key, so only this finish and its transition run;
			// other keys return false.
			return true;
		}
		return false;
	}

	public abstract void initLayout();

	public abstract void initListener();

	public void init() {
		// Layout comes first so the views exist before initListener attaches listeners to them.
		initLayout();

		initListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn:
			this.backAnimActivity();
			break;
		default:
			break;
		}
	}
}
