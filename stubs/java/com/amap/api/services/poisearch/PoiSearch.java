// Stands in for the AMap search SDK (com.amap.api.services): POI search by keyword and kind in a
// city, or around a point within a radius. Kind "公交" finds bus stops (title: the stop, snippet:
// the lines through it as "a;b;c"); any other kind finds named places (snippet: the address).
// Answers come from the shared data set (stubs.StubData), on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceCall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubs.StubData;

public class PoiSearch {
	private final Context context;
	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.context = context;
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void searchPOIAsyn() {
		final OnPoiSearchListener l = listener;
		final int code = ServiceCall.code(context);
		final PoiResult result = code == ServiceCall.SUCCESS ? new PoiResult(query,
				ServiceCall.page(find(), query.pageSize, query.pageNum)) : null;
		ServiceCall.answer(() -> l.onPoiSearched(result, code));
	}

	/** Every match, best first: around the bound's centre nearest first, else exact names first. */
	private List<PoiItem> find() {
		String keyword = query.keyword == null ? "" : query.keyword;
		boolean stops = query.category != null && query.category.contains("公交");
		List<StubData.City> cities = ServiceCall.cities(query.city);
		if (bound != null) {
			LatLonPoint c = bound.center;
			cities = Collections.singletonList(StubData.get().nearestCity(c.getLatitude(), c.getLongitude()));
		}
		List<PoiItem> found = new ArrayList<PoiItem>();
		for (StubData.City city : cities) {
			if (stops) {
				List<StubData.Stop> list = bound == null ? city.stops
						: city.stopsNear(bound.center.getLatitude(), bound.center.getLongitude(), bound.radius);
				for (StubData.Stop s : list) {
					if (s.name.contains(keyword)) found.add(new PoiItem(new LatLonPoint(s.lat, s.lon), s.name, lines(s)));
				}
			} else {
				for (StubData.Place p : city.places) {
					if (p.name.contains(keyword) && (bound == null || StubData.distance(p.lat, p.lon,
							bound.center.getLatitude(), bound.center.getLongitude()) <= bound.radius)) {
						found.add(new PoiItem(new LatLonPoint(p.lat, p.lon), p.name, p.address));
					}
				}
			}
		}
		if (bound == null) {
			found.sort((a, b) -> Boolean.compare(!a.getTitle().equals(keyword), !b.getTitle().equals(keyword)));
		}
		return found;
	}

	/** The names of the lines through a stop, each once: "1路;15路". */
	private static String lines(StubData.Stop stop) {
		Set<String> names = new LinkedHashSet<String>();
		for (StubData.Line line : stop.lines) names.add(line.name);
		return String.join(";", names);
	}

	public static class Query {
		private final String keyword, category, city;
		private int pageSize = 20, pageNum = 0;

		public Query(String keyword, String category, String city) {
			this.keyword = keyword;
			this.category = category;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	public static class SearchBound {
		private final LatLonPoint center;
		private final int radius;

		public SearchBound(LatLonPoint center, int radius) {
			this.center = center;
			this.radius = radius;
		}
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail result, int rCode);
	}
}
