package com.eldera.gongjiao.help;

/**
 * Display options of the weather icons: the same as the current version's Options.
 */
public class Options extends com.eldera.android.gj_query.help.Options {
}
