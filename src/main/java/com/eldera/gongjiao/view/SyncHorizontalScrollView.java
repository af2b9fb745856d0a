package com.eldera.gongjiao.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of the older screens: the same widget as the current version's
 * SyncHorizontalScrollView.
 */
public class SyncHorizontalScrollView extends com.eldera.android.gj_query.view.SyncHorizontalScrollView {

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
