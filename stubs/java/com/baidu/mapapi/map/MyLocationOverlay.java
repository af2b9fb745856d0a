// Stand-in for the Baidu map SDK 2.x "my location" overlay (com.baidu.mapapi.map.MyLocationOverlay):
// one point from its LocationData.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {
    private LocationData data;

    public MyLocationOverlay(MapView mapView) {
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    @Override
    int size() {
        return data == null ? 0 : 1;
    }

    @Override
    GeoPoint point(int index) {
        return new GeoPoint((int) (data.latitude * 1E6), (int) (data.longitude * 1E6));
    }
}
