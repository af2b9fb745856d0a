// Stands in for the AMap search SDK (com.amap.api.services): bus line search in a city. By name it
// finds every line of that name, each direction on its own ("15路" or "15" gives both 15路
// directions; with no such name, the lines whose name contains the text); by id it finds that one
// line. Answers come from the shared data set (stubs.StubData), on the main thread.
package com.amap.api.services.busline;

import android.content.Context;

import com.amap.api.services.core.ServiceCall;

import java.util.ArrayList;
import java.util.List;

import stubs.StubData;

public class BusLineSearch {
	private final Context context;
	private final BusLineQuery query;
	private OnBusLineSearchListener listener;

	public BusLineSearch(Context context, BusLineQuery query) {
		this.context = context;
		this.query = query;
	}

	public void setOnBusLineSearchListener(OnBusLineSearchListener listener) {
		this.listener = listener;
	}

	public void searchBusLineAsyn() {
		final OnBusLineSearchListener l = listener;
		final int code = ServiceCall.code(context);
		BusLineResult r = null;
		if (code == ServiceCall.SUCCESS) {
			List<BusLineItem> all = find();
			r = new BusLineResult(query, ServiceCall.pageCount(all.size(), query.pageSize),
					ServiceCall.page(all, query.pageSize, query.pageNumber));
		}
		final BusLineResult result = r;
		ServiceCall.answer(() -> l.onBusLineSearched(result, code));
	}

	private List<BusLineItem> find() {
		String text = query.query == null ? "" : query.query;
		List<BusLineItem> named = new ArrayList<BusLineItem>(), containing = new ArrayList<BusLineItem>();
		for (StubData.City city : ServiceCall.cities(query.city)) {
			for (StubData.Line line : city.lines) {
				BusLineItem item = new BusLineItem(line, line.stops);
				if (query.getCategory() == BusLineQuery.SearchType.BY_LINE_ID) {
					if (line.id.equals(text)) named.add(item);
				} else if (line.name.equals(text) || line.name.equals(text + "路")) {
					named.add(item);
				} else if (text.length() > 0 && line.name.contains(text)) {
					containing.add(item);
				}
			}
		}
		return named.isEmpty() ? containing : named;
	}

	public interface OnBusLineSearchListener {
		void onBusLineSearched(BusLineResult result, int rCode);
	}
}
