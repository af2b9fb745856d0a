// Stand-in for the AMap 3D map's bus route overlay helper (com.amap.api.maps.overlay.BusRouteOverlay):
// markers at the start, at each boarding and alighting stop and at the end; each ride as a polyline
// through its stops and each walk as a straight line.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BusRouteOverlay extends MapOverlay {
    private static final int END_COLOR = 0xffd9534f;

    private final BusPath path;
    private final LatLonPoint start;
    private final LatLonPoint end;

    /**
     * The context argument is ignored in this stub, while the SDK's route overlay keeps it for its
     * own marker and line resources.
     */
    public BusRouteOverlay(Context context, AMap map, BusPath path, LatLonPoint start, LatLonPoint end) {
        super(map);
        this.path = path;
        this.start = start;
        this.end = end;
    }

    @Override
    public void addToMap() {
        marker(start, "起点", null, END_COLOR);
        LatLng at = latLng(start);
        for (BusStep step : path.getSteps()) {
            RouteBusLineItem bus = step.getBusLine();
            if (bus == null) {
                continue;
            }
            List<BusStationItem> stations = bus.getBusStations();
            BusStationItem on = stations.get(0), off = stations.get(stations.size() - 1);
            List<LatLng> ride = new ArrayList<LatLng>();
            for (BusStationItem station : stations) {
                ride.add(latLng(station.getLatLonPoint()));
            }
            line(Arrays.asList(at, ride.get(0)), WALK_COLOR);
            line(ride, BUS_COLOR);
            marker(on.getLatLonPoint(), on.getBusStationName(), bus.getBusLineName(), BUS_COLOR);
            marker(off.getLatLonPoint(), off.getBusStationName(), bus.getBusLineName(), BUS_COLOR);
            at = ride.get(ride.size() - 1);
        }
        line(Arrays.asList(at, latLng(end)), WALK_COLOR);
        marker(end, "终点", null, END_COLOR);
    }
}
