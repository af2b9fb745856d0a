// Stand-in for the Baidu map SDK 2.x POI overlay (com.baidu.mapapi.map.PoiOverlay): one point per
// POI; a tap on a POI calls onTap with its index.
package com.baidu.mapapi.map;

import android.app.Activity;

import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class PoiOverlay extends Overlay {
    private ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();

    public PoiOverlay(Activity activity, MapView mapView) {
    }

    public void setData(ArrayList<MKPoiInfo> pois) {
        this.pois = pois;
    }

    public MKPoiInfo getPoi(int index) {
        return pois.get(index);
    }

    protected boolean onTap(int index) {
        return false;
    }

    @Override
    int size() {
        return pois.size();
    }

    @Override
    GeoPoint point(int index) {
        return pois.get(index).pt;
    }

    @Override
    boolean tap(int index) {
        return onTap(index);
    }
}
