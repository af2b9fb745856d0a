// Stand-in for the SlidingMenu library's menu view (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu):
// a plain frame holding the content and, above it on the left, the behind (menu) view, which
// showMenu/toggle show and hide. No sliding, touch modes, shadow or fading.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    private final FrameLayout content;
    private final FrameLayout behind;

    public SlidingMenu(Context context) {
        super(context);
        content = new FrameLayout(context);
        behind = new FrameLayout(context);
        behind.setVisibility(View.GONE);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Holder of the activity's content view. */
    public FrameLayout getContent() {
        return content;
    }

    /** Holder of the behind (menu) view. */
    public FrameLayout getMenu() {
        return behind;
    }

    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int mode) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    /** Width of content left visible beside the menu, in pixels. */
    public void setBehindOffset(int offset) {
        ((LayoutParams) behind.getLayoutParams()).rightMargin = offset;
        behind.requestLayout();
    }

    public void setFadeDegree(float degree) {
    }

    public void showMenu() {
        behind.setVisibility(View.VISIBLE);
    }

    public void toggle() {
        behind.setVisibility(behind.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
