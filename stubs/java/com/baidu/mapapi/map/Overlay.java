// Stand-in for the Baidu map SDK 2.x overlay base (com.baidu.mapapi.map.Overlay): the element type
// of MapView.getOverlays(); gives the stand-in MapView its points and taps.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public abstract class Overlay {
    abstract int size();

    abstract GeoPoint point(int index);

    boolean tap(int index) {
        return false;
    }
}
