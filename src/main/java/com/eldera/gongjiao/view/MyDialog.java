package com.eldera.gongjiao.view;

import android.content.Context;
import android.view.View;

/**
 * The dialog of the older screens: the same as the current version's MyDialog (the given view in
 * the given theme).
 */
public class MyDialog extends com.eldera.android.gj_query.help.MyDialog {

	public MyDialog(Context context, View view, int theme) {
		super(context, view, theme);
	}
}
