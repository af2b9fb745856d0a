/*
 * Builds the app's pop-up dialogs and wires their buttons to navigation. Each static method
 * inflates a layout, wraps it in a MyDialog and shows it, then fills in the text and click
 * handlers. The confirm paths either start OffTimeActivity or finish the calling activity. They
 * then look up an ActivityAnimator transition by reflection; any failure is printed and swallowed,
 * so navigation still happens without the animation. One variant records a per-city "don't show
 * again" flag through Storage.
 */
package com.eldera.gongjiao.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.eldera.gongjiao.OffTimeActivity;
import com.eldera.gongjiao.R;
import com.eldera.gongjiao.view.MyDialog;

import java.lang.reflect.Method;

public class ShowDialogHelpClass {
	public static void showDialog(final Context context){
		View view = LayoutInflater.from(context).inflate(R.layout.one_dialog_layout, null);
		final MyDialog dialog = new MyDialog(context,view,R.style.MyDialog);
		// Touching outside closes the dialog without running any button handler, so no navigation
		// and no Storage write happen in that case.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Button btn = (Button) view.findViewById(R.id.dialog_ok_btn);
		btn.setText("确定");
		btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				dialog.dismiss();
				ActivityAnimator anim=new ActivityAnimator();
				Intent it = new Intent(context,OffTimeActivity.class);
				context.startActivity(it);
				try {
					Method sM;
					// getMethod finds only public methods. invoke passes the Context as the
					// Activity argument, so a Context that is not an Activity makes invoke throw
					// IllegalArgumentException. That exception is caught below, after
					// OffTimeActivity has already been started.
					sM = anim.getClass().getMethod("stackAnimation", Activity.class);
					sM.invoke(anim, context);
				} catch (Exception e) {
					e.printStackTrace();
				} 
				
			}
		});
	}
	
	public static void showDialog2(final Context context,String message, final String cityId,final String cityName){
		View view = LayoutInflater.from(context).inflate(R.layout.two_dialog_layout, null);
		final MyDialog dialog = new MyDialog(context,view,R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		TextView dialog_text = (TextView) view.findViewById(R.id.dialog_text);
		dialog_text.setText(message);
		Button btn = (Button) view.findViewById(R.id.dialog_ok_btn);
		btn.setText("确定");
		btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				dialog.dismiss();
				ActivityAnimator anim=new ActivityAnimator();
				Intent it = new Intent(context,OffTimeActivity.class);
				context.startActivity(it);
				try {
					Method sM;
					sM = anim.getClass().getMethod("stackAnimation", Activity.class);
					sM.invoke(anim, context);
				} catch (Exception e) {
					e.printStackTrace();
				} 
				
			}
		});
		Button btn2 = (Button) view.findViewById(R.id.dialog_cancel_btn);
		btn2.setText("不再提示");
		btn2.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				dialog.dismiss();
				// The flag key is cityId and cityName joined with no separator, e.g. "12" and
				// "Xian" give "12Xian", and the value written is always "ok".
				Storage.saveString(context, cityId+cityName, "ok");
			}
		});
	}
	
	public static void showDialog3(final Activity context,String message){
		View view = LayoutInflater.from(context).inflate(R.layout.two_dialog_layout, null);
		final MyDialog dialog = new MyDialog(context,view,R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		TextView dialog_text = (TextView) view.findViewById(R.id.dialog_text);
		dialog_text.setText(message);
		Button btn = (Button) view.findViewById(R.id.dialog_ok_btn);
		btn.setText("确定");
		btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				// Confirm here closes the whole calling activity rather than dismissing the dialog
				// first, then plays the back transition. Because the parameter is typed Activity,
				// the reflective invoke argument always matches.
				context.finish();
				ActivityAnimator anim=new ActivityAnimator();
				try {
					Method sM;
					sM = anim.getClass().getMethod("stackBackAnimation", Activity.class);
					sM.invoke(anim, context);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		});
		Button btn2 = (Button) view.findViewById(R.id.dialog_cancel_btn);
		btn2.setText("取消");
		btn2.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				dialog.dismiss();
			}
		});
	}

	/**
	 * Same confirm flow as showDialog, but with caller-supplied text and a cancel button that only
	 * dismisses. Taking an Activity guarantees that the reflective call receives a matching
	 * argument.
	 */
	public static void showDialogToOffTimeUpdate(final Activity context,String message){
		View view = LayoutInflater.from(context).inflate(R.layout.two_dialog_layout, null);
		final MyDialog dialog = new MyDialog(context,view,R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		TextView dialog_text = (TextView) view.findViewById(R.id.dialog_text);
		dialog_text.setText(message);
		Button btn = (Button) view.findViewById(R.id.dialog_ok_btn);
		btn.setText("确定");
		btn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				dialog.dismiss();
				Intent it = new Intent(context, OffTimeActivity.class);
				context.startActivity(it);
				ActivityAnimator anim=new ActivityAnimator();
				try {
					Method sM2;
					sM2 = anim.getClass().getMethod("stackAnimation", Activity.class);
					sM2.invoke(anim, context);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		});
		Button btn2 = (Button) view.findViewById(R.id.dialog_cancel_btn);
		btn2.setText("取消");
		btn2.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				dialog.dismiss();
			}
		});
	}

}
