// Stand-in for the Baidu map SDK 2.x engine manager (com.baidu.mapapi.BMapManager): the map view and
// search stand-ins need no engine, so init only accepts the listener.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    public BMapManager(Context context) {
    }

    public boolean init(MKGeneralListener listener) {
        return true;
    }
}
