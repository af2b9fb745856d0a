// Stands in for the AMap search SDK (com.amap.api.services): the ride of one route step: the line
// with the stops ridden (boarding to alighting), the stop to get off and the number of stops passed
// between them.
package com.amap.api.services.route;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;

import stubs.StubData;

public class RouteBusLineItem extends BusLineItem {
	private final BusStationItem arrival;
	private final int passStationNum;

	RouteBusLineItem(StubData.Leg leg) {
		super(leg.line, leg.line.stops.subList(leg.line.stops.indexOf(leg.on),
				leg.line.stops.indexOf(leg.on) + leg.stops + 1));
		arrival = new BusStationItem(leg.off);
		passStationNum = leg.stops - 1;
	}

	public BusStationItem getArrivalBusStation() {
		return arrival;
	}

	public int getPassStationNum() {
		return passStationNum;
	}
}
