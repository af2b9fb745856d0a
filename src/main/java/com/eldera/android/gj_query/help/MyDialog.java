package com.eldera.android.gj_query.help;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog in the given theme whose whole content is the view passed in. Callers look up their
 * buttons in that view and call show and dismiss themselves.
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, View view, int theme) {
		super(context, theme);
		setContentView(view);
	}
}
