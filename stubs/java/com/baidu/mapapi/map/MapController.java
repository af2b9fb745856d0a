// Stand-in for the Baidu map SDK 2.x map controller (com.baidu.mapapi.map.MapController): keeps the
// centre and zoom of the stand-in MapView.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private final MapView mapView;
    GeoPoint center = new GeoPoint(0, 0);
    float zoom = 12;
    boolean clickable;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        center = point;
        mapView.invalidate();
    }

    public void animateTo(GeoPoint point) {
        setCenter(point);
    }

    public void setZoom(float level) {
        zoom = level;
        mapView.invalidate();
    }

    public void enableClick(boolean click) {
        clickable = click;
    }
}
