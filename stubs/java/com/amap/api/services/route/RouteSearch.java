// Stands in for the AMap search SDK (com.amap.api.services): bus routes between two points. From
// the three stops nearest each point within 1000 m it takes the rides of the shared data set
// (stubs.StubData) with a direct line or one change, keeps for each sequence of lines the quickest,
// and lists direct plans first, then by duration. Answers come on the main thread.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceCall;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.StubData;

public class RouteSearch {
	private static final double WALK_RADIUS = 1000;
	private static final int STOPS_TRIED = 3;
	private final Context context;
	private OnRouteSearchListener listener;

	public RouteSearch(Context context) {
		this.context = context;
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateBusRouteAsyn(BusRouteQuery query) {
		final OnRouteSearchListener l = listener;
		final int code = ServiceCall.code(context);
		LatLonPoint from = query.fromAndTo.from, to = query.fromAndTo.to;
		final BusRouteResult result = code == ServiceCall.SUCCESS ? new BusRouteResult(from, to, plans(from, to)) : null;
		ServiceCall.answer(() -> l.onBusRouteSearched(result, code));
	}

	private static List<BusPath> plans(LatLonPoint from, LatLonPoint to) {
		StubData.City city = StubData.get().nearestCity(from.getLatitude(), from.getLongitude());
		Map<String, BusPath> best = new LinkedHashMap<String, BusPath>();
		for (StubData.Stop a : nearest(city, from)) {
			for (StubData.Stop b : nearest(city, to)) {
				for (List<StubData.Leg> ride : city.rides(a, b, 1)) {
					String lines = "";
					for (StubData.Leg leg : ride) lines += leg.line.id + "/";
					BusPath path = new BusPath(from, ride, to), known = best.get(lines);
					if (known == null || path.getDuration() < known.getDuration()) best.put(lines, path);
				}
			}
		}
		List<BusPath> paths = new ArrayList<BusPath>(best.values());
		paths.sort(Comparator.comparingInt((BusPath p) -> p.getSteps().size()).thenComparingLong(BusPath::getDuration));
		return paths;
	}

	private static List<StubData.Stop> nearest(StubData.City city, LatLonPoint p) {
		List<StubData.Stop> near = city.stopsNear(p.getLatitude(), p.getLongitude(), WALK_RADIUS);
		return near.subList(0, Math.min(STOPS_TRIED, near.size()));
	}

	public static class FromAndTo {
		private final LatLonPoint from, to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	public static class BusRouteQuery {
		private final FromAndTo fromAndTo;

		/** mode and nightflag choose among plans in the SDK; here every plan is listed. */
		public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightflag) {
			this.fromAndTo = fromAndTo;
		}
	}

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}
}
