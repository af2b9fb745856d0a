package com.eldera.gongjiao.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.eldera.android.gj_query.adapter.IndexFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the older home screen: the same adapter as the current IndexFragmentPagerAdapter.
 */
public class MyFragmentPagerAdapter extends IndexFragmentPagerAdapter {

	public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
		super(fm, list);
	}
}
