package com.eldera.gongjiao.help;

/**
 * Home-key watcher of the older screens; NineYaoActivity keeps a field of this type but never
 * starts one.
 */
public class HomeWatcher {
}
