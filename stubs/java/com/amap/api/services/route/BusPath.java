// Stands in for the AMap search SDK (com.amap.api.services): one bus route plan: walk to a stop,
// ride one line or change once at a stop, walk on to the end. Walks are straight lines at 1.2 m/s,
// rides follow the stops at 5 m/s (18 km/h); the duration is in seconds, the walking distance in
// metres.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

import stubs.StubData;

public class BusPath {
	private static final double WALK_SPEED = 1.2, BUS_SPEED = 5;
	private final List<BusStep> steps = new ArrayList<BusStep>();
	private final long duration;
	private final float walkDistance;

	BusPath(LatLonPoint from, List<StubData.Leg> ride, LatLonPoint to) {
		double walk = 0, seconds = 0, lat = from.getLatitude(), lon = from.getLongitude();
		for (StubData.Leg leg : ride) {
			double metres = StubData.distance(lat, lon, leg.on.lat, leg.on.lon);
			steps.add(new BusStep(new RouteBusWalkItem(metres, leg.on.name), new RouteBusLineItem(leg)));
			walk += metres;
			seconds += leg.metres / BUS_SPEED;
			lat = leg.off.lat;
			lon = leg.off.lon;
		}
		double metres = StubData.distance(lat, lon, to.getLatitude(), to.getLongitude());
		steps.add(new BusStep(new RouteBusWalkItem(metres, "终点"), null));
		walk += metres;
		walkDistance = (float) walk;
		duration = Math.round(seconds + walk / WALK_SPEED);
	}

	public List<BusStep> getSteps() {
		return steps;
	}

	public long getDuration() {
		return duration;
	}

	public float getWalkDistance() {
		return walkDistance;
	}
}
