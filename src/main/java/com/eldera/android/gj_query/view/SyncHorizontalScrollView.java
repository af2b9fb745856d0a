package com.eldera.android.gj_query.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * Tab strip that scrolls sideways. The left arrow shows while the strip can scroll further left,
 * the right arrow while it can scroll further right.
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
	 * @param aView the content of the strip
	 * @param leftImage arrow shown while there is more on the left
	 * @param rightImage arrow shown while there is more on the right
	 * @param context gives the screen width
	 */
	public void setSomeParam(View aView, ImageView leftImage, ImageView rightImage, Context context) {
		this.view = aView;
		this.leftImage = leftImage;
		this.rightImage = rightImage;
		windowWidth = context.getResources().getDisplayMetrics().widthPixels;
		showAndHideArrow();
	}

	private void showAndHideArrow() {
		if (view == null) {
			return;
		}
		int maxScroll = view.getMeasuredWidth() - windowWidth;
		leftImage.setVisibility(getScrollX() > 0 ? View.VISIBLE : View.GONE);
		rightImage.setVisibility(getScrollX() < maxScroll ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		showAndHideArrow();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		showAndHideArrow();
	}
}
