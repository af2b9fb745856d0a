// Stands in for the AMap search SDK (com.amap.api.services): input tips for typed text in a city:
// the names of places, stops and bus lines that start with the text, then those that contain it,
// each once, at most 10. Answers come from the shared data set (stubs.StubData), on the main
// thread.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.ServiceCall;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stubs.StubData;

public class Inputtips {
	private static final int MAX = 10;
	private final Context context;
	private final InputtipsListener listener;

	public Inputtips(Context context, InputtipsListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void requestInputtips(String keyword, String city) throws AMapException {
		final int code = ServiceCall.code(context);
		final List<Tip> tips = new ArrayList<Tip>();
		if (code == ServiceCall.SUCCESS && keyword != null && keyword.length() > 0) {
			List<String> names = new ArrayList<String>();
			for (StubData.City c : ServiceCall.cities(city)) {
				for (StubData.Place p : c.places) names.add(p.name);
				for (StubData.Stop s : c.stops) names.add(s.name);
				for (StubData.Line l : c.lines) names.add(l.name);
			}
			Set<String> found = new LinkedHashSet<String>();
			for (String n : names) if (n.startsWith(keyword)) found.add(n);
			for (String n : names) if (n.contains(keyword)) found.add(n);
			for (String n : found) if (tips.size() < MAX) tips.add(new Tip(n));
		}
		ServiceCall.answer(() -> listener.onGetInputtips(tips, code));
	}

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tipList, int rCode);
	}
}
