package com.eldera.gongjiao.help;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options of the weather icons loaded by URL.
 */
public class Options {
	public static DisplayImageOptions getListOptions() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
