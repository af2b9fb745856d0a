// Stand-in for the AMap 3D map's bus line overlay helper (com.amap.api.maps.overlay.BusLineOverlay):
// the line as a polyline through its stops, with a marker on each stop.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;

import java.util.ArrayList;
import java.util.List;

public class BusLineOverlay extends MapOverlay {
    private final BusLineItem line;

    public BusLineOverlay(Context context, AMap map, BusLineItem line) {
        super(map);
        this.line = line;
    }

    @Override
    public void addToMap() {
        List<LatLng> path = new ArrayList<LatLng>();
        for (BusStationItem station : line.getBusStations()) {
            path.add(latLng(station.getLatLonPoint()));
            marker(station.getLatLonPoint(), station.getBusStationName(), line.getBusLineName(), BUS_COLOR);
        }
        line(path, BUS_COLOR);
    }
}
