// Stands in for the app's own backend servers (all hosts of the app's plain-HTTP URLs: weather,
// update check and apk, feedback, the older line/station/ride searches, the offline city database,
// weather icons, the subway page). One small HTTP server on a loopback port; start() makes it the
// JVM's HTTP proxy, so the app's URLs reach it with their own host names. Answers are computed from
// the request and StubData.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {
	/** Time the offline databases were "built" (yyyyMMddHHmmss); a client older than this is told to update. */
	public static final String DB_TIME = "20240101000000";
	/** Every feedback received, in order: the query fields content, email, phone, qq. */
	public static final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private static StubServer running;
	private static volatile String offeredVersion = "1.0";
	private final HttpServer server;
	private final Map<String, byte[]> databases = new HashMap<String, byte[]>();

	public static synchronized StubServer start() {
		if (running == null) {
			running = new StubServer();
		}
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(running.port()));
		return running;
	}

	/** The app version the update check offers ("1.0", the installed one, keeps the app quiet). */
	public static void setOfferedVersion(String version) {
		offeredVersion = version;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	private StubServer() {
		final HttpServer[] made = new HttpServer[1];
		// started from a daemon thread, so the server's own threads do not keep the JVM alive
		Thread starter = new Thread(() -> {
			try {
				made[0] = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
				made[0].createContext("/", this::handle);
				made[0].setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "stub-server");
					t.setDaemon(true);
					return t;
				}));
				made[0].start();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		server = made[0];
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start();
		System.out.println("stub server on port " + s.port() + " (use it as HTTP proxy)");
		Thread.sleep(Long.MAX_VALUE);
	}

	private void handle(HttpExchange ex) {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			if (host == null) host = String.valueOf(ex.getRequestURI().getHost());
			host = host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
			String path = ex.getRequestURI().getRawPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			route(ex, host, path, q);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private void route(HttpExchange ex, String host, String path, Map<String, String> q) throws Exception {
		boolean api = host.equals("api.transit.example");
		String[] p = path.split("/");
		if (path.equals("/app/update") && (api || host.equals("www.bus-app.example") || host.equals("app-host.example"))) {
			JSONObject o = new JSONObject();
			o.put("version", offeredVersion);
			o.put("url", "http://www.bus-app.example/app/download/gongjiao" + offeredVersion + ".apk");
			o.put("description", "版本" + offeredVersion + "\n1.修复若干问题\n2.更新线路数据");
			json(ex, o);
		} else if (host.equals("www.bus-app.example") && path.matches("/app/download/gongjiao[^/]+\\.apk")) {
			byte[] apk = ("PK\u0003\u0004stub apk " + path).getBytes(StandardCharsets.UTF_8);
			send(ex, 200, "application/vnd.android.package-archive", apk);
		} else if (path.equals("/api/feedback") && (api || host.equals("app-host.example"))) {
			feedback(ex, q);
		} else if (path.equals("/api/weather/today") && (api || host.equals("www.transit.example"))) {
			StubData.Weather w = StubData.get().weather(q.get("city_id"));
			if (w == null) notFound(ex);
			else json(ex, today(w));
		} else if (api && path.equals("/api/weather/futures")) {
			StubData.Weather w = StubData.get().weather(q.get("city_id"));
			if (w == null) notFound(ex);
			else json(ex, futures(w));
		} else if (path.matches("/asset/weather/icon2?/day/\\d{1,2}\\.png")
				&& (path.contains("/icon2/") ? host.equals("www.bus-app.example")
						: host.equals("www.busapp.example") || host.equals("weather.example") || host.equals("weather-icons.example"))) {
			send(ex, 200, "image/png", icon(Integer.parseInt(p[p.length - 1].replace(".png", ""))));
		} else if (host.equals("www.gongjiao.com") && path.matches("/?")) {
			send(ex, 200, "text/html; charset=utf-8", subwayPage().getBytes(StandardCharsets.UTF_8));
		} else if (api && path.equals("/api/lines/search")) {
			json(ex, search(q, true));
		} else if (api && path.equals("/api/stations/search")) {
			json(ex, search(q, false));
		} else if (api && p.length == 4 && p[2].equals("lines")) {
			json(ex, lineInfo(p[3]));
		} else if (api && p.length == 4 && p[2].equals("stations")) {
			json(ex, stationInfo(p[3]));
		} else if (api && p.length == 6 && path.startsWith("/api/ride/bus/")) {
			json(ex, ride(p[4], p[5]));
		} else if (api && path.equals("/api/city/db-update")) {
			String digits = String.valueOf(q.get("datetime")).replaceAll("\\D", "");
			StubData.City c = StubData.get().city(q.get("name"));
			boolean older = c != null && c.letter.equals(q.get("name")) && digits.length() >= 8
					&& (digits + "000000").substring(0, 14).compareTo(DB_TIME) < 0;
			json(ex, new JSONObject().put("need_update", String.valueOf(older)));
		} else if (api && path.equals("/api/city/db")) {
			StubData.City c = StubData.get().city(q.get("name"));
			if (c == null || !c.letter.equals(q.get("name"))) notFound(ex);
			else send(ex, 200, "application/octet-stream", database(c));
		} else {
			notFound(ex);
		}
	}

	// ---- feedback

	private void feedback(HttpExchange ex, Map<String, String> q) throws Exception {
		Map<String, String> f = new LinkedHashMap<String, String>();
		for (String k : new String[] { "content", "email", "phone", "qq" }) {
			f.put(k, q.containsKey(k) ? q.get(k) : "");
		}
		System.out.println("feedback received: " + f);
		if (f.get("content").trim().length() == 0) {
			json(ex, new JSONObject().put("error", 1).put("errorMessage", URLEncoder.encode("内容为空", "UTF-8")));
		} else {
			feedback.add(f);
			json(ex, new JSONObject().put("error", 0));
		}
	}

	// ---- weather

	private static final String[][] STATES = { { "0", "晴" }, { "1", "多云" }, { "2", "阴" }, { "7", "小雨" } };

	private JSONObject today(StubData.Weather w) throws Exception {
		int icon = Integer.parseInt(w.icon);
		JSONObject o = new JSONObject();
		JSONObject overviews = new JSONObject();
		overviews.put("day", overview(icon, w.state, w.high, windDirection(w), windPower(w), "08:00"));
		overviews.put("night", overview(icon, w.state, w.low, windDirection(w), windPower(w), "20:00"));
		o.put("overviews", overviews);
		o.put("aqi", aqi(w));
		o.put("realtime", realtime(w));
		return o;
	}

	private JSONObject futures(StubData.Weather w) throws Exception {
		JSONObject o = new JSONObject();
		o.put("realtime", realtime(w));
		o.put("aqi", aqi(w));
		int base = 0;
		for (int i = 0; i < STATES.length; i++) {
			if (STATES[i][1].equals(w.state)) base = i;
		}
		int[] shift = { 0, 1, -1, 2, 0 };
		JSONArray days = new JSONArray();
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		for (int i = 0; i < shift.length; i++) {
			String[] s = i == 0 ? new String[] { String.valueOf(Integer.parseInt(w.icon)), w.state } : STATES[(base + i) % STATES.length];
			JSONObject d = new JSONObject();
			d.put("time", f.format(cal.getTime()));
			d.put("day", overview(Integer.parseInt(s[0]), s[1], w.high + shift[i], windDirection(w), windPower(w), "08:00"));
			d.put("night", overview(Integer.parseInt(s[0]), s[1], w.low + shift[i], windDirection(w), windPower(w), "20:00"));
			days.put(d);
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		o.put("futures", days);
		return o;
	}

	private JSONObject overview(int icon, String state, int celsius, String direction, String speed, String start) throws Exception {
		return new JSONObject().put("icon", String.valueOf(icon)).put("state", state).put("celsius", String.valueOf(celsius))
				.put("wind_direction", direction).put("wind_speed", speed).put("start_at", start);
	}

	private JSONObject aqi(StubData.Weather w) throws Exception {
		return new JSONObject().put("aqi", String.valueOf(w.aqi)).put("pm10", String.valueOf(w.aqi * 6 / 5))
				.put("pm25", String.valueOf(w.aqi * 7 / 10)).put("so2", "10").put("co", "0.8").put("o3", "40")
				.put("quality", w.quality).put("advice", w.aqi <= 100 ? "适宜外出" : "减少户外活动");
	}

	private JSONObject realtime(StubData.Weather w) throws Exception {
		int level = Integer.parseInt(windPower(w).replaceAll("\\D", ""));
		return new JSONObject().put("wind_speed", String.valueOf(level * 1.5)).put("wind_direct", windDirection(w))
				.put("wind_power", windPower(w)).put("pressure", "1015").put("humidity", w.state.contains("雨") ? "85" : "45")
				.put("icon", String.valueOf(Integer.parseInt(w.icon))).put("state", w.state)
				.put("celsius", String.valueOf(w.high - 2)).put("feelslike_c", String.valueOf(w.high - 4));
	}

	/** "北风3级" -> "北风" */
	private static String windDirection(StubData.Weather w) {
		return w.wind.replaceFirst("\\d.*$", "");
	}

	/** "北风3级" -> "3级" */
	private static String windPower(StubData.Weather w) {
		return w.wind.substring(windDirection(w).length());
	}

	private byte[] icon(int code) throws Exception {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		int rgb = java.awt.Color.HSBtoRGB(code / 100f, 0.6f, 0.9f);
		for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private String subwayPage() {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>地铁图</title>"
				+ "<script>window.scaleChanged=function(s){};</script></head><body><h1>城市地铁图</h1>");
		for (StubData.City c : StubData.get().cities()) {
			b.append("<h2>").append(c.name).append("</h2><p>");
			for (StubData.Stop s : c.stops) b.append(s.name).append(" ");
			b.append("</p>");
		}
		return b.append("</body></html>").toString();
	}

	// ---- older searches (one entry per bus number; its id is the id of its first direction)

	private static List<StubData.Line> byNumber(StubData.City c) {
		List<StubData.Line> lines = new ArrayList<StubData.Line>();
		for (StubData.Line l : c.lines) {
			if (partner(c, l) == null || c.lines.indexOf(l) < c.lines.indexOf(partner(c, l))) lines.add(l);
		}
		return lines;
	}

	/** The other direction of the same bus number. */
	private static StubData.Line partner(StubData.City c, StubData.Line line) {
		for (StubData.Line l : c.lines) if (l != line && l.name.equals(line.name)) return l;
		return null;
	}

	private static String period(StubData.Line l) {
		return l == null ? null : l.firstBus + "-" + l.lastBus;
	}

	private JSONArray search(Map<String, String> q, boolean lines) throws Exception {
		JSONArray a = new JSONArray();
		StubData.City c = StubData.get().city(q.get("city_id"));
		String k = q.containsKey("keyword") ? q.get("keyword").trim() : "";
		if (c == null || !c.id.equals(q.get("city_id"))) return a;
		List<JSONObject> exact = new ArrayList<JSONObject>(), rest = new ArrayList<JSONObject>();
		if (lines) {
			for (StubData.Line l : byNumber(c)) {
				if (l.name.contains(k)) (l.name.equals(k) ? exact : rest).add(ref(c, l.id, l.name));
			}
		} else {
			for (StubData.Stop s : c.stops) {
				if (s.name.contains(k)) (s.name.equals(k) ? exact : rest).add(ref(c, s.id, s.name));
			}
		}
		exact.addAll(rest);
		for (JSONObject o : exact) a.put(o);
		return a;
	}

	private JSONObject ref(StubData.City c, String id, String name) throws Exception {
		return new JSONObject().put("id", id).put("name", name).put("city_id", c.id);
	}

	private Object[] findLine(String id) {
		for (StubData.City c : StubData.get().cities()) {
			if (c.line(id) != null) return new Object[] { c, c.line(id) };
		}
		return null;
	}

	private Object[] findStop(String id) {
		for (StubData.City c : StubData.get().cities()) {
			for (StubData.Stop s : c.stops) if (s.id.equals(id)) return new Object[] { c, s };
		}
		return null;
	}

	/** The line's own direction is the outbound one (left_order), its partner the return (right_order). */
	private JSONObject lineInfo(String id) throws Exception {
		Object[] found = findLine(id);
		if (found == null) return null;
		StubData.City c = (StubData.City) found[0];
		StubData.Line l = (StubData.Line) found[1], back = partner(c, l);
		JSONObject o = lineRow(c, l);
		o.put("category_id", "1").put("interval", "8分钟").put("ticketing", "无人售票").put("vehicle", "空调车")
				.put("company", l.company).put("environment", "").put("content", l.fullName);
		JSONArray stations = new JSONArray();
		List<StubData.Stop> all = new ArrayList<StubData.Stop>(l.stops);
		if (back != null) for (StubData.Stop s : back.stops) if (!all.contains(s)) all.add(s);
		for (StubData.Stop s : all) {
			int left = l.stops.indexOf(s), right = back == null ? -1 : back.stops.indexOf(s);
			stations.put(ref(c, s.id, s.name).put("left_order", left < 0 ? JSONObject.NULL : left + 1)
					.put("right_order", right < 0 ? JSONObject.NULL : right + 1));
		}
		return o.put("stations", stations);
	}

	private JSONObject lineRow(StubData.City c, StubData.Line l) throws Exception {
		StubData.Line back = partner(c, l);
		return ref(c, l.id, l.name).put("left_period", period(l))
				.put("right_period", back == null ? JSONObject.NULL : period(back)).put("price", "票价:" + l.price);
	}

	private JSONObject stationInfo(String id) throws Exception {
		Object[] found = findStop(id);
		if (found == null) return null;
		StubData.City c = (StubData.City) found[0];
		StubData.Stop s = (StubData.Stop) found[1];
		JSONArray lines = new JSONArray();
		for (StubData.Line l : byNumber(c)) {
			StubData.Line back = partner(c, l);
			if (s.lines.contains(l) || (back != null && s.lines.contains(back))) lines.put(lineRow(c, l));
		}
		return ref(c, s.id, s.name).put("lines", lines);
	}

	/** A leg names its bus number by the id the searches and the city database give it (its first direction). */
	private JSONObject legRef(StubData.Leg leg) throws Exception {
		StubData.City c = (StubData.City) findLine(leg.line.id)[0];
		return new JSONObject().put("id", byNumber(c).contains(leg.line) ? leg.line.id : partner(c, leg.line).id).put("name", leg.line.name).put("distance", String.valueOf(leg.stops));
	}

	/** Direct rides; one change grouped by the transfer stop; two changes grouped by the middle ride. */
	private JSONObject ride(String qd, String zd) throws Exception {
		Object[] from = findStop(qd), to = findStop(zd);
		if (from == null || to == null || from[0] != to[0]) return null;
		StubData.City c = (StubData.City) from[0];
		JSONArray direct = new JSONArray(), one = new JSONArray(), two = new JSONArray();
		Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
		for (List<StubData.Leg> plan : c.rides((StubData.Stop) from[1], (StubData.Stop) to[1], 2)) {
			StubData.Leg first = plan.get(0), last = plan.get(plan.size() - 1);
			if (plan.size() == 1) {
				direct.put(legRef(first));
			} else if (plan.size() == 2) {
				String key = "1/" + first.off.id;
				if (!groups.containsKey(key)) {
					groups.put(key, ref(c, first.off.id, first.off.name).put("transfer_lines_up", new JSONArray())
							.put("transfer_lines_down", new JSONArray()));
					one.put(groups.get(key));
				}
				addOnce(groups.get(key).getJSONArray("transfer_lines_up"), legRef(first));
				addOnce(groups.get(key).getJSONArray("transfer_lines_down"), legRef(last));
			} else {
				StubData.Leg mid = plan.get(1);
				String key = "2/" + mid.line.id + "/" + mid.on.id + "/" + mid.off.id;
				if (!groups.containsKey(key)) {
					groups.put(key, legRef(mid)
							.put("up_station", new JSONObject().put("id", mid.on.id).put("name", mid.on.name).put("transfer_lines", new JSONArray()))
							.put("down_station", new JSONObject().put("id", mid.off.id).put("name", mid.off.name).put("transfer_lines", new JSONArray())));
					two.put(groups.get(key));
				}
				addOnce(groups.get(key).getJSONObject("up_station").getJSONArray("transfer_lines"), legRef(first));
				addOnce(groups.get(key).getJSONObject("down_station").getJSONArray("transfer_lines"), legRef(last));
			}
		}
		return new JSONObject().put("direct", direct).put("transships1", one).put("transships2", two);
	}

	private static void addOnce(JSONArray a, JSONObject o) throws Exception {
		for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getString("id").equals(o.getString("id"))) return;
		a.put(o);
	}

	// ---- offline city database

	private synchronized byte[] database(StubData.City c) throws Exception {
		if (!databases.containsKey(c.letter)) {
			File f = File.createTempFile(c.letter, ".db");
			f.delete();
			try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + f.getPath())) {
				db.createStatement().executeUpdate("CREATE TABLE lines (id TEXT, name TEXT, city_id TEXT, category_id TEXT,"
						+ " left_period TEXT, right_period TEXT, interval TEXT, price TEXT, ticketing TEXT, vehicle TEXT,"
						+ " company TEXT, environment TEXT, content TEXT)");
				db.createStatement().executeUpdate("CREATE TABLE stations (id TEXT, city_id TEXT, name TEXT)");
				db.createStatement().executeUpdate("CREATE TABLE lines_stations (id INTEGER, line_id TEXT, station_id TEXT,"
						+ " left_order INTEGER, right_order INTEGER)");
				PreparedStatement line = db.prepareStatement("INSERT INTO lines VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)");
				PreparedStatement stop = db.prepareStatement("INSERT INTO stations VALUES (?,?,?)");
				PreparedStatement order = db.prepareStatement("INSERT INTO lines_stations VALUES (?,?,?,?,?)");
				for (StubData.Stop s : c.stops) {
					stop.setString(1, s.id);
					stop.setString(2, c.id);
					stop.setString(3, s.name);
					stop.executeUpdate();
				}
				int row = 0;
				for (StubData.Line l : byNumber(c)) {
					JSONObject info = lineInfo(l.id);
					String[] cols = { "id", "name", "city_id", "category_id", "left_period", "right_period", "interval", "price",
							"ticketing", "vehicle", "company", "environment", "content" };
					for (int i = 0; i < cols.length; i++) line.setObject(i + 1, info.isNull(cols[i]) ? null : info.getString(cols[i]));
					line.executeUpdate();
					JSONArray stations = info.getJSONArray("stations");
					for (int i = 0; i < stations.length(); i++) {
						JSONObject s = stations.getJSONObject(i);
						order.setInt(1, ++row);
						order.setString(2, l.id);
						order.setString(3, s.getString("id"));
						order.setObject(4, s.isNull("left_order") ? null : s.getInt("left_order"));
						order.setObject(5, s.isNull("right_order") ? null : s.getInt("right_order"));
						order.executeUpdate();
					}
				}
			}
			databases.put(c.letter, Files.readAllBytes(f.toPath()));
			f.delete();
		}
		return databases.get(c.letter);
	}

	// ---- plumbing

	private static Map<String, String> query(String raw) throws Exception {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null) return q;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) q.put(URLDecoder.decode(pair, "UTF-8"), "");
			else q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return q;
	}

	private static void json(HttpExchange ex, Object body) throws Exception {
		if (body == null) notFound(ex);
		else send(ex, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void notFound(HttpExchange ex) throws Exception {
		send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
