package com.eldera.gongjiao.help;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.eldera.android.gj_query.help.AnalysisJsonUtil;
import com.eldera.android.gj_query.help.GbbHelpClass;
import com.eldera.gongjiao.R;
import com.eldera.gongjiao.model.AqiWeather;
import com.eldera.gongjiao.model.BusTransships1;
import com.eldera.gongjiao.model.BusTransships2;
import com.eldera.gongjiao.model.City;
import com.eldera.gongjiao.model.Line;
import com.eldera.gongjiao.model.Province;
import com.eldera.gongjiao.model.Realtime;
import com.eldera.gongjiao.model.Station;
import com.eldera.gongjiao.model.TimeIntervalWeather;
import com.eldera.gongjiao.model.Transfer_lines;
import com.eldera.gongjiao.model.Transfer_station;
import com.eldera.gongjiao.model.Weather;
import com.eldera.gongjiao.view.MyDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Helpers of the older screens: the shared loading dialog, the parsers of the server's JSON and of
 * the city files in assets, and the offline database download. The SD path (the offline city
 * databases live in getSDPath()/gongjiao/download), screen width, gps2m and
 * removeDuplicateWithOrder are those of the current version's GbbHelpClass.
 */
public class GongJiaoHelpClass extends GbbHelpClass {
	/**
	 * The loading dialog last shown by showLoadingDialog; callers dismiss it when their data
	 * arrives.
	 */
	public static Dialog dlg = null;

	/**
	 * 显示加载框. Some callers pass the application context, which has no window to show a
	 * dialog in; dlg is still set then, so their later dismiss works.
	 */
	public static void showLoadingDialog(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.loading, null);
		dlg = new MyDialog(context, view, R.style.MyDialog);
		dlg.setCanceledOnTouchOutside(false);
		try {
			dlg.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 当前时间, sent back to the server as the datetime of a downloaded city database.
	 */
	public static String getTime() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
	}

	/**
	 * 星期几 of a date written as yyyy-MM-dd; "" when it cannot be read.
	 */
	public static String getWeek(String time) {
		String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time));
			return weeks[c.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 推送标签: the city whose tag is set is kept as pushCityName, which IndexNoInterReceiver
	 * compares with the chosen city.
	 */
	public static void setTags(Context context, String cityName) {
		Storage.saveString(context, "pushCityName", cityName);
	}

	public static void delTags(Context context, String cityName) {
		if (Storage.getString(context, "pushCityName").equals(cityName)) {
			Storage.saveString(context, "pushCityName", "");
		}
	}

	/**
	 * Opens the download of a city's offline database; null when it cannot be reached.
	 */
	public static HttpURLConnection getFileFromServer(String cityLetter) {
		try {
			URL url = new URL("http://api.transit.example/api/city/db?name=" + cityLetter);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(8000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return conn;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 城市文件中的省份, in file order.
	 */
	public static ArrayList<Province> parseCityToJsonToProvince(Context context, String fileName) {
		ArrayList<Province> provinces = new ArrayList<Province>();
		try {
			JSONArray arr = new JSONArray(AnalysisJsonUtil.getFromAssets(context, fileName));
			for (int i = 0; i < arr.length(); i++) {
				Province province = new Province();
				province.setName(arr.getJSONObject(i).getString("name"));
				provinces.add(province);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return provinces;
	}

	/**
	 * 每个省份的城市, in the same order as parseCityToJsonToProvince.
	 */
	public static ArrayList<ArrayList<City>> parseCityToJsonToCity(Context context, String fileName) {
		ArrayList<ArrayList<City>> generals = new ArrayList<ArrayList<City>>();
		try {
			JSONArray arr = new JSONArray(AnalysisJsonUtil.getFromAssets(context, fileName));
			for (int i = 0; i < arr.length(); i++) {
				JSONArray cities = arr.getJSONObject(i).getJSONArray("cities");
				ArrayList<City> list = new ArrayList<City>();
				for (int j = 0; j < cities.length(); j++) {
					JSONObject jo = cities.getJSONObject(j);
					City city = new City();
					city.setId(jo.getString("id"));
					city.setName(jo.getString("name"));
					city.setLetter(jo.getString("letter"));
					list.add(city);
				}
				generals.add(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return generals;
	}

	/**
	 * 线路信息 (/api/lines/{id}); null when the answer cannot be read.
	 */
	public static Line parseLineInfoToJson(String jsonString) {
		try {
			JSONObject jo = new JSONObject(jsonString);
			Line line = new Line();
			line.setId(jo.getString("id"));
			line.setName(jo.getString("name"));
			line.setCity_id(jo.getString("city_id"));
			line.setLeft_period(jo.isNull("left_period") ? null : jo.getString("left_period"));
			line.setRight_period(jo.isNull("right_period") ? null : jo.getString("right_period"));
			line.setPrice(jo.isNull("price") ? null : jo.getString("price"));
			return line;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 去程站点, ordered by left_order.
	 */
	public static ArrayList<Station> parseLineInfoToJson2(String jsonString) {
		return parseLineStations(jsonString, "left_order");
	}

	/**
	 * 返程站点, ordered by right_order.
	 */
	public static ArrayList<Station> parseLineInfoToJson3(String jsonString) {
		return parseLineStations(jsonString, "right_order");
	}

	/**
	 * The stations of the line that have a value under orderKey, in the order of that value.
	 */
	private static ArrayList<Station> parseLineStations(String jsonString, final String orderKey) {
		ArrayList<Station> stations = new ArrayList<Station>();
		try {
			JSONArray arr = new JSONObject(jsonString).getJSONArray("stations");
			final ArrayList<JSONObject> rows = new ArrayList<JSONObject>();
			for (int i = 0; i < arr.length(); i++) {
				if (!arr.getJSONObject(i).isNull(orderKey)) {
					rows.add(arr.getJSONObject(i));
				}
			}
			Collections.sort(rows, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Integer.parseInt(a.optString(orderKey)) - Integer.parseInt(b.optString(orderKey));
				}
			});
			for (JSONObject jo : rows) {
				Station station = new Station();
				station.setId(jo.getString("id"));
				station.setName(jo.getString("name"));
				station.setCity_id(jo.getString("city_id"));
				stations.add(station);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stations;
	}

	/**
	 * 直达方案 (/api/ride/bus/{qdId}/{zdId}, "direct").
	 */
	public static ArrayList<Transfer_lines> parseBusLineDirect(Context context, String jsonString) {
		try {
			return parseTransferLines(new JSONObject(jsonString).getJSONArray("direct"));
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<Transfer_lines>();
		}
	}

	/**
	 * 换乘一次方案 ("transships1").
	 */
	public static ArrayList<BusTransships1> parseBusLineTransships1(Context context, String jsonString) {
		ArrayList<BusTransships1> list = new ArrayList<BusTransships1>();
		try {
			JSONArray arr = new JSONObject(jsonString).getJSONArray("transships1");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jo = arr.getJSONObject(i);
				list.add(new BusTransships1(jo.getString("id"), jo.getString("city_id"), jo.getString("name"),
						parseTransferLines(jo.getJSONArray("transfer_lines_up")),
						parseTransferLines(jo.getJSONArray("transfer_lines_down"))));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 换乘两次方案 ("transships2").
	 */
	public static ArrayList<BusTransships2> parseBusLineTransships2(Context context, String jsonString) {
		ArrayList<BusTransships2> list = new ArrayList<BusTransships2>();
		try {
			JSONArray arr = new JSONObject(jsonString).getJSONArray("transships2");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject jo = arr.getJSONObject(i);
				list.add(new BusTransships2(jo.getString("id"), jo.getString("name"), jo.getString("distance"),
						parseTransferStation(jo.getJSONObject("up_station")),
						parseTransferStation(jo.getJSONObject("down_station"))));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private static Transfer_station parseTransferStation(JSONObject jo) throws Exception {
		return new Transfer_station(jo.getString("id"), jo.getString("name"),
				parseTransferLines(jo.getJSONArray("transfer_lines")));
	}

	private static ArrayList<Transfer_lines> parseTransferLines(JSONArray arr) throws Exception {
		ArrayList<Transfer_lines> list = new ArrayList<Transfer_lines>();
		for (int i = 0; i < arr.length(); i++) {
			JSONObject jo = arr.getJSONObject(i);
			list.add(new Transfer_lines(jo.getString("id"), jo.getString("name"), jo.getString("distance")));
		}
		return list;
	}

	/**
	 * 当天天气 (/api/weather/today): "realtime" (Realtime with its air quality) and
	 * "intervalWeather" (today's day and night); null when the answer cannot be read.
	 */
	public static HashMap<String, Object> parseTodayWeather(Context context, String json) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject jo = new JSONObject(json);
			JSONObject overviews = jo.getJSONObject("overviews");
			map.put("intervalWeather", new TimeIntervalWeather(parseWeather(overviews.getJSONObject("day")),
					parseWeather(overviews.getJSONObject("night")), null));
			map.put("realtime", parseRealtime(jo));
		} catch (Exception e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 多日天气 (/api/weather/futures): "realtime" and "intervalWeathers", one entry per day,
	 * today first; null when the answer cannot be read.
	 */
	public static HashMap<String, Object> parseToWeather(Context context, String json) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject jo = new JSONObject(json);
			ArrayList<TimeIntervalWeather> intervalWeathers = new ArrayList<TimeIntervalWeather>();
			JSONArray futures = jo.getJSONArray("futures");
			for (int i = 0; i < futures.length(); i++) {
				JSONObject day = futures.getJSONObject(i);
				intervalWeathers.add(new TimeIntervalWeather(parseWeather(day.getJSONObject("day")),
						parseWeather(day.getJSONObject("night")), day.getString("time")));
			}
			map.put("intervalWeathers", intervalWeathers);
			map.put("realtime", parseRealtime(jo));
		} catch (Exception e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	private static Weather parseWeather(JSONObject jo) throws Exception {
		Weather weather = new Weather();
		weather.setIcon(jo.getString("icon"));
		weather.setState(jo.getString("state"));
		weather.setCelsius(jo.getString("celsius"));
		return weather;
	}

	/**
	 * Reads "realtime" and "aqi" of a weather answer; a missing air value stays the text "null".
	 */
	private static Realtime parseRealtime(JSONObject jo) throws Exception {
		JSONObject aqi = jo.getJSONObject("aqi");
		AqiWeather aqiWeather = new AqiWeather();
		aqiWeather.setAqi(aqi.getString("aqi"));
		aqiWeather.setQuality(aqi.getString("quality"));
		JSONObject now = jo.getJSONObject("realtime");
		Realtime realtime = new Realtime();
		realtime.setApiWeather(aqiWeather);
		realtime.setWind_direct(now.getString("wind_direct"));
		realtime.setWind_power(now.getString("wind_power"));
		realtime.setHumidity(now.getString("humidity"));
		realtime.setIcon(now.getString("icon"));
		realtime.setState(now.getString("state"));
		realtime.setCelsius(now.getString("celsius"));
		realtime.setFeelslike_c(now.getString("feelslike_c"));
		return realtime;
	}
}
