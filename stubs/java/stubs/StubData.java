// Stands in for the data behind the outside services (the app's own servers, AMap and Baidu search):
// one small data set, stubs/data/bus-data.json, read once and shared by every stub.
package stubs;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubData {
	private static StubData instance;
	private final List<City> cities = new ArrayList<City>();
	/** Weather of the listed cities that have no bus data, by city id. */
	private final Map<String, Weather> weather = new HashMap<String, Weather>();

	public static synchronized StubData get() {
		if (instance == null) {
			try {
				String path = System.getProperty("stubs.data", "stubs/data/bus-data.json");
				instance = new StubData(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
			} catch (Exception e) {
				throw new RuntimeException("stub data not readable", e);
			}
		}
		return instance;
	}

	StubData(String json) throws Exception {
		JSONObject data = new JSONObject(json);
		JSONArray cs = data.getJSONArray("cities");
		for (int i = 0; i < cs.length(); i++) {
			cities.add(new City(cs.getJSONObject(i)));
		}
		JSONObject ws = data.getJSONObject("weather");
		for (Iterator<String> ids = ws.keys(); ids.hasNext();) {
			String id = ids.next();
			weather.put(id, new Weather(ws.getJSONObject(id)));
		}
	}

	/** Today's weather of a city of assets/city.txt by its id; null if unknown. */
	public Weather weather(String cityId) {
		City c = city(cityId);
		return c != null ? c.weather : weather.get(cityId);
	}

	public List<City> cities() {
		return cities;
	}

	/** By id or letter, or the city whose name is contained in the text ("北京市"); null if none. */
	public City city(String idOrName) {
		if (idOrName == null || idOrName.length() == 0) return null;
		for (City c : cities) {
			if (c.id.equals(idOrName) || c.letter.equals(idOrName)) return c;
		}
		for (City c : cities) {
			if (idOrName.contains(c.name)) return c;
		}
		return null;
	}

	public City nearestCity(double lat, double lon) {
		City best = null;
		for (City c : cities) {
			if (best == null || distance(lat, lon, c.lat, c.lon) < distance(lat, lon, best.lat, best.lon)) best = c;
		}
		return best;
	}

	/** Great-circle distance in metres. */
	public static double distance(double lat1, double lon1, double lat2, double lon2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** The device's fix for the location stand-ins: the newer of the last known GPS and network fixes. */
	public static Location lastFix(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location gps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		Location net = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (gps == null || net == null) {
			return gps == null ? net : gps;
		}
		return gps.getTime() >= net.getTime() ? gps : net;
	}

	public static class City {
		public String id, name, letter;
		public double lat, lon;
		public List<Line> lines = new ArrayList<Line>();
		public List<Stop> stops = new ArrayList<Stop>();
		public List<Place> places = new ArrayList<Place>();
		public Weather weather;

		City(JSONObject o) throws Exception {
			id = o.getString("id");
			name = o.getString("name");
			letter = o.getString("letter");
			lat = o.getDouble("lat");
			lon = o.getDouble("lon");
			String key = o.getString("key");
			weather = new Weather(o.getJSONObject("weather"));
			JSONArray ss = o.getJSONArray("stops");
			for (int i = 0; i < ss.length(); i++) {
				JSONArray a = ss.getJSONArray(i);
				Stop s = new Stop();
				s.id = key + "_s" + (i + 1);
				s.name = a.getString(0);
				s.lat = a.getDouble(1);
				s.lon = a.getDouble(2);
				stops.add(s);
			}
			JSONArray ls = o.getJSONArray("lines");
			for (int i = 0; i < ls.length(); i++) {
				JSONObject l = ls.getJSONObject(i);
				JSONArray t = l.getJSONArray("t"), idx = l.getJSONArray("s");
				for (int dir = 0; dir < 2; dir++) {
					Line line = new Line();
					line.id = key + "_" + l.getString("i") + "_" + dir;
					line.name = l.getString("n");
					line.firstBus = t.getString(dir * 2);
					line.lastBus = t.getString(dir * 2 + 1);
					line.price = l.getString("p");
					line.company = l.getString("c");
					for (int k = 0; k < idx.length(); k++) {
						int n = dir == 0 ? k : idx.length() - 1 - k;
						line.stops.add(stops.get(idx.getInt(n)));
					}
					line.fullName = line.name + "(" + line.stops.get(0).name + "--"
							+ line.stops.get(line.stops.size() - 1).name + ")";
					lines.add(line);
					for (Stop s : line.stops) {
						if (!s.lines.contains(line)) s.lines.add(line);
					}
				}
			}
			JSONArray ps = o.getJSONArray("places");
			for (int i = 0; i < ps.length(); i++) {
				JSONArray a = ps.getJSONArray(i);
				Place p = new Place();
				p.name = a.getString(0);
				p.address = a.getString(1);
				p.lat = a.getDouble(2);
				p.lon = a.getDouble(3);
				places.add(p);
			}
		}

		/** By id, else by exact name. */
		public Stop stop(String idOrName) {
			for (Stop s : stops) if (s.id.equals(idOrName)) return s;
			for (Stop s : stops) if (s.name.equals(idOrName)) return s;
			return null;
		}

		public Line line(String id) {
			for (Line l : lines) if (l.id.equals(id)) return l;
			return null;
		}

		/** Stops within the radius, nearest first. */
		public List<Stop> stopsNear(double lat, double lon, double radiusMetres) {
			List<Stop> near = new ArrayList<Stop>();
			for (Stop s : stops) if (distance(lat, lon, s.lat, s.lon) <= radiusMetres) near.add(s);
			near.sort((a, b) -> Double.compare(distance(lat, lon, a.lat, a.lon), distance(lat, lon, b.lat, b.lon)));
			return near;
		}

		/** Exact name, else the first place whose name contains the text, else one named inside it. */
		public Place place(String name) {
			if (name == null || name.length() == 0) return null;
			for (Place p : places) if (p.name.equals(name)) return p;
			for (Place p : places) if (p.name.contains(name)) return p;
			for (Place p : places) if (name.contains(p.name)) return p;
			return null;
		}

		public Place nearestPlace(double lat, double lon) {
			Place best = null;
			for (Place p : places) {
				if (best == null || distance(lat, lon, p.lat, p.lon) < distance(lat, lon, best.lat, best.lon)) best = p;
			}
			return best;
		}

		/**
		 * Rides from one stop to another: all direct rides first, then rides with one change, then
		 * with two (up to maxChanges). Within a group fewer stops come first; ties keep the line
		 * order of the data, so the order is the same on every call. A plan with changes is only
		 * listed when no plan with fewer changes uses its first or last line, and each line of a
		 * plan has its own name; for each sequence of lines only the plan with fewest stops stays.
		 */
		public List<List<Leg>> rides(Stop from, Stop to, int maxChanges) {
			List<List<Leg>> all = new ArrayList<List<Leg>>();
			if (from == null || to == null || from == to) return all;
			Set<String> usedFirst = new HashSet<String>(), usedLast = new HashSet<String>();
			for (int changes = 0; changes <= maxChanges; changes++) {
				List<List<Leg>> group = new ArrayList<List<Leg>>();
				collect(group, new ArrayList<Leg>(), from, to, changes);
				List<List<Leg>> kept = new ArrayList<List<Leg>>();
				Set<String> seen = new HashSet<String>();
				group.sort((a, b) -> Integer.compare(stopsOf(a), stopsOf(b)));
				for (List<Leg> plan : group) {
					String first = plan.get(0).line.name, last = plan.get(plan.size() - 1).line.name;
					StringBuilder key = new StringBuilder();
					for (Leg l : plan) key.append(l.line.id).append('/');
					if (usedFirst.contains(first) || usedLast.contains(last) || !seen.add(key.toString())) continue;
					kept.add(plan);
				}
				for (List<Leg> plan : kept) {
					usedFirst.add(plan.get(0).line.name);
					usedLast.add(plan.get(plan.size() - 1).line.name);
				}
				all.addAll(kept);
			}
			return all;
		}

		private void collect(List<List<Leg>> out, List<Leg> legs, Stop at, Stop to, int changesLeft) {
			for (Line line : at.lines) {
				boolean named = false;
				for (Leg l : legs) named |= l.line.name.equals(line.name);
				if (named) continue;
				int on = line.stops.indexOf(at);
				for (int k = on + 1; k < line.stops.size(); k++) {
					Stop off = line.stops.get(k);
					if ((off == to) != (changesLeft == 0)) continue;
					boolean visited = false;
					for (Leg l : legs) visited |= l.on == off;
					if (visited) continue;
					Leg leg = new Leg();
					leg.line = line;
					leg.on = at;
					leg.off = off;
					leg.stops = k - on;
					for (int m = on; m < k; m++) {
						Stop a = line.stops.get(m), b = line.stops.get(m + 1);
						leg.metres += distance(a.lat, a.lon, b.lat, b.lon);
					}
					legs.add(leg);
					if (changesLeft == 0) out.add(new ArrayList<Leg>(legs));
					else collect(out, legs, off, to, changesLeft - 1);
					legs.remove(legs.size() - 1);
				}
			}
		}

		private static int stopsOf(List<Leg> plan) {
			int n = 0;
			for (Leg l : plan) n += l.stops;
			return n;
		}
	}

	public static class Line {
		public String id, name, fullName, firstBus, lastBus, price, company;
		public List<Stop> stops = new ArrayList<Stop>();
	}

	public static class Stop {
		public String id, name;
		public double lat, lon;
		public List<Line> lines = new ArrayList<Line>();
	}

	public static class Place {
		public String name, address;
		public double lat, lon;
	}

	public static class Weather {
		public String state, icon, wind;
		public int low, high, aqi;
		public String quality;

		Weather(JSONObject w) throws Exception {
			state = w.getString("state");
			icon = w.getString("icon");
			wind = w.getString("wind");
			low = w.getInt("low");
			high = w.getInt("high");
			aqi = w.getInt("aqi");
			quality = w.getString("quality");
		}
	}

	public static class Leg {
		public Line line;
		public Stop on, off;
		public int stops;
		public double metres;
	}
}
