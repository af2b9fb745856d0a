// Stand-in for the SlidingMenu library's activity base
// (com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity): a support FragmentActivity whose
// window holds a stand-in SlidingMenu with the content view and the behind view.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingMenu slidingMenu;

    public SlidingMenu getSlidingMenu() {
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(this);
            super.setContentView(slidingMenu);
        }
        return slidingMenu;
    }

    @Override
    public void setContentView(int layoutResID) {
        getSlidingMenu().getContent().removeAllViews();
        getLayoutInflater().inflate(layoutResID, getSlidingMenu().getContent(), true);
    }

    public void setBehindContentView(int layoutResID) {
        getSlidingMenu().getMenu().removeAllViews();
        getLayoutInflater().inflate(layoutResID, getSlidingMenu().getMenu(), true);
    }
}
