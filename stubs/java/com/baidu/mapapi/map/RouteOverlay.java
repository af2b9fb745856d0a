// Stand-in for the Baidu map SDK 2.x route overlay (com.baidu.mapapi.map.RouteOverlay): the app
// sets no route on it, so it holds no items.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay extends Overlay {
    private final List<OverlayItem> items = new ArrayList<OverlayItem>();

    public RouteOverlay(Activity activity, MapView mapView) {
    }

    public OverlayItem getItem(int index) {
        return items.get(index);
    }

    protected boolean onTap(int index) {
        return false;
    }

    @Override
    int size() {
        return items.size();
    }

    @Override
    GeoPoint point(int index) {
        return items.get(index).point;
    }

    @Override
    boolean tap(int index) {
        return onTap(index);
    }
}
