package com.eldera.gongjiao.http;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * Common base of the older home screen (through NineYaoFragmentActivity1): a FragmentActivity
 * with a sliding side menu (getSlidingMenu, setBehindContentView).
 */
public abstract class AbstructCommonFragmentActivity1 extends SlidingFragmentActivity {
}
