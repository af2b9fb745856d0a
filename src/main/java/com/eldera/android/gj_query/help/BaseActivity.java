/*
 * Base screen for the app's activities. It sets the status bar text colour on create, reports
 * resume and pause to MobclickAgent, and supplies helpers for the title bar, toasts, logging and a
 * loading dialog. Navigation helpers start or finish activities and then invoke ActivityAnimator's
 * stackAnimation or stackBackAnimation by reflection. The back key, the title-bar back button and
 * backAnimActivity all finish the activity and then run the back animation. Subclasses implement
 * initLayout and initListener, and init calls them in that order.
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
import android.widget.TextView;
import android.widget.Toast;

import com.eldera.gongjiao.R;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener{

	/**
	 * Replaced on every showLoadingDialog call. Nothing here dismisses it, so callers must dismiss
	 * the dialog they showed.
	 */
	public MyLoadingDialog dlg = null;
	/**
	 * Created lazily on the UI thread and reused, so a new message replaces the text of the
	 * existing toast instead of building another one.
	 */
	Toast mToast;
	
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//设置状态栏字体颜色
		GbbHelpClass.setStatusBarTextColor(this,1);
		
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
	}
	
	/*
	 *设置top布局 
	 */
	public void setTopLayout(String title){
		// Needs the current layout to contain R.id.title and R.id.back_btn, so call it after the
		// content view is set. Otherwise findViewById returns null and setText throws.
		TextView title_name = (TextView)findViewById(R.id.title);
		title_name.setText(title);
		findViewById(R.id.back_btn).setOnClickListener(this);
	}
	
	/*
	 * 显示Toast
	 * 调用方法
	 */
	public void ShowToast(final String text) {
		// Null or empty text shows nothing. Posting through runOnUiThread lets background threads
		// call this.
		if (!TextUtils.isEmpty(text)) {
			 runOnUiThread(new Runnable() {
				@Override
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
	
	/**
	 * Same toast reuse as the string version, but with no empty check on the resource id.
	 */
	public void ShowToast(final int resId) {
		 runOnUiThread(new Runnable() {
			@Override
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
	
	/*
	 * 打印log
	 */
	public void ShowLog(String text){
		Log.i("LOL_LOG", text);
	}
	
	/**
	 * 加载框
	 */
	public void showLoadingDialog(Context context, String message) {
		try {
			// Any failure while inflating or showing the dialog is swallowed, so the screen simply
			// has no dialog. The message is set after show.
			View view = LayoutInflater.from(this).inflate(R.layout.loading, null);
			
			dlg = new MyLoadingDialog(this, view, R.style.MyDialog);
			dlg.setCanceledOnTouchOutside(false);
			dlg.show();
			TextView message_text = (TextView) view.findViewById(R.id.message);
			message_text.setText(message);
		} catch (Exception e) {
			
		}
	}
	
	/*
	 * 跳转到一个activity
	 */
	public void startAnimActivity(Class<?> cla,String [] key,String [] values) {
		Intent in = new Intent(getApplicationContext(), cla);
		// Extras are paired by index over key.length. Keys {"id","name"} with values {"5","x"} add
		// id=5 and name=x. A values array shorter than key throws.
		if (key!=null && values!=null) {
			for (int i = 0; i < key.length; i++) {
				in.putExtra(key[i], values[i]);
			}
		}
		startActivity(in);
		
		ActivityAnimator activityAnim = new ActivityAnimator();
		try {
		    // The method is found by name at run time. If it cannot be found or fails, the trace
		    // is printed and the started activity stays open without the animation.
		    Method method = activityAnim.getClass().getMethod("stackAnimation", Activity.class);
		    method.invoke(activityAnim, this);
		} catch(Exception e) {
			e.printStackTrace();
		}

	}
	/*
	 * 关闭当前activity并播放返回动画
	 */
	public void backAnimActivity(){
		finish();
		
		ActivityAnimator anim = new ActivityAnimator();
	 
		try {
		    Method method = anim.getClass().getMethod("stackBackAnimation", Activity.class);
		    method.invoke(anim, this);
		} catch(Exception e) {
			e.printStackTrace();
		}
	  }

	
	/**
	 * Only the back key is handled. It finishes with the back animation and returns true. Other
	 * keys return false without calling the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean returns = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			
			ActivityAnimator activityAnim = new ActivityAnimator();
			try {
			    Method method = activityAnim.getClass().getMethod("stackBackAnimation", Activity.class);
			    method.invoke(activityAnim, this);
			} catch(Exception e) {
				e.printStackTrace();
			}
			returns = true;
		}
		return returns;
	}
	
	/**
	 * initLayout runs first so that initListener can use views it has set up.
	 */
	public void init() {
		initLayout();
		initListener();
	}

	public abstract void initLayout();

	public abstract void initListener();
	
	  @Override
	  public void onResume() {
		  super.onResume();
	    //友盟统计
	    MobclickAgent.onResume(this);
	  }

	  @Override
	  public void onPause() {
		  super.onPause();
	    //友盟统计
	    MobclickAgent.onPause(this);
	  }

	  /**
	   * 事件监听控制
	   */
	@Override
	public void onClick(View v) {
		// Only back_btn is handled. A subclass that overrides onClick must call super or handle
		// back_btn itself to keep the title-bar back behaviour.
		switch (v.getId()) {
		//头部返回
		case R.id.back_btn: {
			backAnimActivity();
			break;
		}
		default:
			break;
		}
	}
}
