// Stands in for the AMap search SDK (com.amap.api.services): one page of a bus stop search.
package com.amap.api.services.busline;

import java.util.List;

public class BusStationResult {
	private final int pageCount;
	private final List<BusStationItem> stations;

	BusStationResult(int pageCount, List<BusStationItem> stations) {
		this.pageCount = pageCount;
		this.stations = stations;
	}

	public int getPageCount() {
		return pageCount;
	}

	public List<BusStationItem> getBusStations() {
		return stations;
	}
}
