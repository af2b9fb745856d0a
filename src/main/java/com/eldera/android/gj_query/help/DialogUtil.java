package com.eldera.android.gj_query.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldera.gongjiao.R;

public class DialogUtil {


	/**
	 * Opens a two-button dialog. "Yes" dismisses it and then runs the clickListener. "No" and a
	 * touch outside the dialog both dismiss it.
	 */
	public static void showDialog2(Context context, final View.OnClickListener clickListener) {
		View v = LayoutInflater.from(context).inflate(R.layout.two_dialog_layout, null);
		final MyDialog dialog = new MyDialog(context, v, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		TextView btn = (TextView) v.findViewById(R.id.yes);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				clickListener.onClick(v);
			}
		});

		TextView btn2 = (TextView) v.findViewById(R.id.no);
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
 
 }
