package com.eldera.gongjiao.help;

/**
 * 版本更新 of the older screens: the same as the current version's CheckUpdateHelpClass
 * (getVersionName, getFileFromServer).
 */
public class CheckUpdateHelpClass extends com.eldera.android.gj_query.help.CheckUpdateHelpClass {
}
