// Stands in for the AMap search SDK (com.amap.api.services): bus stop search. The app only
// implements its listener and never starts one, so only the listener is here.
package com.amap.api.services.busline;

public class BusStationSearch {
	public interface OnBusStationSearchListener {
		void onBusStationSearched(BusStationResult result, int rCode);
	}
}
