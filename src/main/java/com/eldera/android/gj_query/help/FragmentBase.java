/*
 * Fragment counterpart of the activity base: a reused toast, a loading dialog and animated
 * activity starts. All of them are bound to the host activity from getActivity(), so the fragment
 * must be attached. Subclasses implement initLayout and initListener and call init with their
 * inflated root view, which both methods receive in that order.
 */
package com.eldera.android.gj_query.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldera.gongjiao.R;

import java.lang.reflect.Method;

public abstract class FragmentBase extends Fragment implements View.OnClickListener {
	Toast mToast;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	/**
	 * Unlike the activity version, there is no thread hop or empty check here, so this must run on
	 * the UI thread. Text toasts are short and resource toasts are long.
	 */
	public void ShowToast(String text) {
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
		}

		mToast.show();
	}
	
	public void ShowToast(int resId) {
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), resId, Toast.LENGTH_LONG);
		} else {
			mToast.setText(resId);
		}

		mToast.show();
	}
	
	public void ShowLog(String msg) {
		Log.i("LOL_LOG", msg);
	}

	public MyLoadingDialog dlg = null;
	public void showLoadingDialog(Context context, String message) {

		try {
			LinearLayout v = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.loading, null);
			dlg = new MyLoadingDialog(getActivity(), v, R.style.MyDialog);
			dlg.setCanceledOnTouchOutside(false);
			dlg.show();

			TextView message_text = (TextView) v.findViewById(R.id.message);
			message_text.setText(message);
		} catch (Exception e) {
		}
	}
	
	public abstract void initLayout(View v);
	
	public abstract void initListener(View v);
	
	public void init(View v) {
		this.initLayout(v);

		this.initListener(v);
	}
	
	/**
	 * 启动activity，带动画
	 * 
	 * @param cla
	 */
	public void startAnimActivity(Class<?> cla, String[] name, String[] values) {
		// Extras pair name[i] with values[i] as in the activity base. The stack transition runs on
		// the host activity after startActivity.
		Intent in = new Intent(getActivity(), cla);
		if (name != null && values != null) {
			for (int i = 0; i < name.length; i++) {
				in.putExtra(name[i], values[i]);
			}
		}
		startActivity(in);
		ActivityAnimator activityAnim = new ActivityAnimator();

		try {
			Method methodStackAnim = activityAnim.getClass().getMethod("stackAnimation", Activity.class);
			methodStackAnim.invoke(activityAnim, getActivity());
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}
}
