package com.eldera.gongjiao.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * Tab strip that scrolls sideways; the left and right arrows show only while there is more of
 * the strip to that side.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
	private View view;
	private ImageView leftImage;
	private ImageView rightImage;
	private int windowWidth = 0;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * view is the strip's content, the arrows the hints on each side; the activity gives the
	 * screen width.
	 */
	public void setSomeParam(View view, ImageView leftImage, ImageView rightImage, Activity context) {
		this.view = view;
		this.leftImage = leftImage;
		this.rightImage = rightImage;
		this.windowWidth = context.getResources().getDisplayMetrics().widthPixels;
		showArrows(getScrollX());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		showArrows(l);
	}

	private void showArrows(int l) {
		if (view == null || leftImage == null || rightImage == null) {
			return;
		}
		if (view.getWidth() <= windowWidth) {
			leftImage.setVisibility(View.GONE);
			rightImage.setVisibility(View.GONE);
		} else {
			leftImage.setVisibility(l == 0 ? View.GONE : View.VISIBLE);
			rightImage.setVisibility(view.getWidth() - l <= windowWidth ? View.GONE : View.VISIBLE);
		}
	}
}
