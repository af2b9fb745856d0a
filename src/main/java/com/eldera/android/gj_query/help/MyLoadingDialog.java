package com.eldera.android.gj_query.help;

import android.content.Context;
import android.view.View;

/**
 * 加载框: a MyDialog showing the inflated R.layout.loading view.
 */
public class MyLoadingDialog extends MyDialog {

	public MyLoadingDialog(Context context, View view, int theme) {
		super(context, view, theme);
	}
}
