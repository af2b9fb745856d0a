package com.eldera.android.gj_query.help;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class Options {

	/**
	 * Display options for images loaded by URL (weather icons): kept in memory and on disk.
	 */
	public static DisplayImageOptions getListOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
