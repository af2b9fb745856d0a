// Stand-in for the Baidu map SDK 2.x route overlay (com.baidu.mapapi.map.RouteOverlay): one item per
// step of the route set on it, titled with the step's text.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKRoute;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay extends Overlay {
    private final List<OverlayItem> items = new ArrayList<OverlayItem>();

    public RouteOverlay(Activity activity, MapView mapView) {
    }

    public void setData(MKRoute route) {
        items.clear();
        for (int i = 0; i < route.getNumSteps(); i++) {
            items.add(new OverlayItem(route.getStep(i).getPoint(), route.getStep(i).getContent()));
        }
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
