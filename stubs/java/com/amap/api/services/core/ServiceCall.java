// Stands in for the AMap search SDK (com.amap.api.services): not an SDK type, the part that every
// search of this replacement shares: the result code, the answer on the main thread and the cities
// of the shared data set (stubs.StubData) that a query names.
package com.amap.api.services.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.StubData;

public final class ServiceCall {
	/** The SDK's result codes as the app reads them. */
	public static final int SUCCESS = 0, NETWORK = 27;

	private ServiceCall() {
	}

	/** SUCCESS when the device reports a connected network, else NETWORK. */
	public static int code(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected() ? SUCCESS : NETWORK;
	}

	/** Calls a listener later on the main thread, as the SDK does. */
	public static void answer(Runnable call) {
		new Handler(Looper.getMainLooper()).post(call);
	}

	/** The city a query names ("北京" or "北京市"); every city for an empty name; none for an unknown one. */
	public static List<StubData.City> cities(String city) {
		if (city == null || city.length() == 0) return StubData.get().cities();
		StubData.City c = StubData.get().city(city);
		return c == null ? Collections.<StubData.City>emptyList() : Collections.singletonList(c);
	}

	/** The items of one page (pages count from 0). */
	public static <T> ArrayList<T> page(List<T> all, int size, int number) {
		int from = Math.min(all.size(), size * number);
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** The number of pages the items fill. */
	public static int pageCount(int items, int size) {
		return (items + size - 1) / size;
	}
}
