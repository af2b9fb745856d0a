// Stands in for the AMap search SDK (com.amap.api.services): one bus line in one direction, named
// with its terminals ("15路(起点--终点)"), with its stops in order and its first and last bus as
// times of day.
package com.amap.api.services.busline;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubs.StubData;

public class BusLineItem {
	private final String id, name;
	private final List<BusStationItem> stations = new ArrayList<BusStationItem>();
	private final Date firstBus, lastBus;

	/** The line with the given stops of it. */
	public BusLineItem(StubData.Line line, List<StubData.Stop> stops) {
		id = line.id;
		name = line.fullName;
		for (StubData.Stop s : stops) stations.add(new BusStationItem(s));
		firstBus = time(line.firstBus);
		lastBus = time(line.lastBus);
	}

	/** "06:00" as that time of day; null when the data has none. */
	private static Date time(String hhmm) {
		try {
			return hhmm == null || hhmm.length() == 0 ? null : new SimpleDateFormat("HH:mm").parse(hhmm);
		} catch (ParseException e) {
			return null;
		}
	}

	public String getBusLineId() {
		return id;
	}

	public String getBusLineName() {
		return name;
	}

	public List<BusStationItem> getBusStations() {
		return stations;
	}

	public Date getFirstBusTime() {
		return firstBus;
	}

	public Date getLastBusTime() {
		return lastBus;
	}
}
