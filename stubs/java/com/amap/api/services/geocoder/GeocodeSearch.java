// Stands in for the AMap search SDK (com.amap.api.services): geocoding a place name in a city: a
// stop of that name, else a named place (exact name, a name containing the text or contained in
// it), else a place whose address the text contains ("北京市东城区东长安街", the address the
// location stand-in gives). No match gives an empty list. Answers come from the shared data set
// (stubs.StubData), on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.ServiceCall;

import java.util.ArrayList;
import java.util.List;

import stubs.StubData;

public class GeocodeSearch {
	private final Context context;
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
		this.context = context;
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationNameAsyn(GeocodeQuery query) {
		final OnGeocodeSearchListener l = listener;
		final int code = ServiceCall.code(context);
		final GeocodeResult result = code == ServiceCall.SUCCESS ? new GeocodeResult(find(query)) : null;
		ServiceCall.answer(() -> l.onGeocodeSearched(result, code));
	}

	private static List<GeocodeAddress> find(GeocodeQuery query) {
		List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
		if (query.name == null || query.name.length() == 0) return found;
		for (StubData.City city : ServiceCall.cities(query.city)) {
			StubData.Stop stop = city.stop(query.name);
			StubData.Place place = city.place(query.name);
			for (StubData.Place p : city.places) {
				if (place == null && query.name.contains(p.address)) place = p;
			}
			if (stop != null) {
				found.add(new GeocodeAddress(new LatLonPoint(stop.lat, stop.lon)));
			} else if (place != null) {
				found.add(new GeocodeAddress(new LatLonPoint(place.lat, place.lon)));
			}
		}
		return found;
	}

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
