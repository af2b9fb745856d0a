package com.eldera.gongjiao.http;

import android.app.Activity;

/**
 * Common base of the older screens (through NineYaoActivity).
 */
public abstract class AbstructCommonActivity extends Activity {
}
