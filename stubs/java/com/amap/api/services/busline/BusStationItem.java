// Stands in for the AMap search SDK (com.amap.api.services): one stop of a bus line. Its position
// is there for the map overlays that draw a line or a route.
package com.amap.api.services.busline;

import com.amap.api.services.core.LatLonPoint;

import stubs.StubData;

public class BusStationItem {
	private final String name;
	private final LatLonPoint point;

	public BusStationItem(StubData.Stop stop) {
		name = stop.name;
		point = new LatLonPoint(stop.lat, stop.lon);
	}

	public String getBusStationName() {
		return name;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}
}
