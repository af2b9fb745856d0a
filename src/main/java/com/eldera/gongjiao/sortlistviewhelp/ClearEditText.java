package com.eldera.gongjiao.sortlistviewhelp;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The city list's search field: the same widget as com.eldera.android.gj_query.view.ClearEditText.
 */
public class ClearEditText extends com.eldera.android.gj_query.view.ClearEditText {

	public ClearEditText(Context context) {
		super(context);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
