package com.eldera.gongjiao.model;

/**
 * 版本更新信息 (old version): the same answer of the update check as the current package's.
 */
public class VersionInfo extends com.eldera.android.gj_query.model.VersionInfo {
}
