package com.eldera.gongjiao.adapter;

import android.content.Context;

import com.eldera.android.gj_query.adapter.MyNearbyLineAdapter;

import java.util.ArrayList;

/**
 * 附近线路: the same list as the current version's MyNearbyLineAdapter.
 */
public class MyNearByLineAdapter extends MyNearbyLineAdapter {

	public MyNearByLineAdapter(Context context, ArrayList<String> lines) {
		super(context, lines);
	}
}
