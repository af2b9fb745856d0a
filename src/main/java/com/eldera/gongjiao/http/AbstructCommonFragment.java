package com.eldera.gongjiao.http;

import android.support.v4.app.Fragment;

/**
 * Common base of the older home pages (through NineYaoFragment).
 */
public abstract class AbstructCommonFragment extends Fragment {
}
