/*
 * Reads the city lists bundled as assets and parses a weather response through AnalysisJsonUtil.
 * find repeats the screens' lookup of a city inside a place name. half builds the day and night
 * parts of the overview object, so the test can check the combined temperature range.
 */
package com.eldera.android.gj_query.help;

import static org.junit.Assert.*;

import android.content.Context;

import com.eldera.android.gj_query.model.City;
import com.eldera.android.gj_query.model.Realtime;
import com.eldera.android.gj_query.model.TimeIntervalWeather;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The city lists in assets, a city looked up by name as the screens do, and today's weather. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisJsonUtilTest {
	private final Context c = RuntimeEnvironment.getApplication();

	/** First city whose name is inside the given place name (MainActivity / BusLineActivity). */
	private static City find(ArrayList<City> citys, String place) {
		// Because of indexOf, the city's name only has to occur somewhere in the place name; the
		// first such city in list order wins, and null is returned when none does.
		for (City city : citys) {
			if (place.indexOf(city.getName()) != -1) return city;
		}
		return null;
	}

	@Test
	public void cityListIsReadAndCitiesFoundByName() {
		ArrayList<City> citys = AnalysisJsonUtil.getCitys(c, "city.txt");
		assertTrue(citys.size() > 3);
		City gz = find(citys, "广州市");
		assertEquals("3", gz.getId());
		assertEquals("guangzhou", gz.getLetter());
		assertNull(find(citys, "火星市"));
		assertFalse(AnalysisJsonUtil.getRmCitys(c, "rm_city.txt").isEmpty());
		// A missing asset gives null rather than an empty list.
		assertNull(AnalysisJsonUtil.getCitys(c, "missing.txt"));
	}

	@Test
	public void todayWeatherIsParsed() {
		String json = "{\"overviews\":{\"day\":" + half("12") + ",\"night\":" + half("3") + "},"
				+ "\"aqi\":{\"aqi\":\"80\",\"pm10\":\"1\",\"pm25\":\"2\",\"so2\":\"3\",\"co\":\"4\",\"o3\":\"5\","
				+ "\"quality\":\"良\",\"advice\":\"\"},\"realtime\":{\"wind_speed\":\"1\",\"wind_direct\":\"北风\","
				+ "\"wind_power\":\"2级\",\"pressure\":\"1000\",\"humidity\":\"40\",\"icon\":\"1\","
				+ "\"state\":\"晴\",\"celsius\":\"10\",\"feelslike_c\":\"9\"}}";
		HashMap<String, Object> map = AnalysisJsonUtil.parseTodayWeather(c, json);
		TimeIntervalWeather interval = (TimeIntervalWeather) map.get("intervalWeather");
		// The range reads night, then day, that is, low before high: night 3 and day 12 give
		// "3~12".
		assertEquals("3~12", interval.getNightWeather().getCelsius() + "~" + interval.getDayWeather().getCelsius());
		Realtime realtime = (Realtime) map.get("realtime");
		assertEquals("晴", realtime.getState());
		assertEquals("良", realtime.getApiWeather().getQuality());
		// JSON without the expected objects gives null instead of a map.
		assertNull(AnalysisJsonUtil.parseTodayWeather(c, "{}"));
	}

	private static String half(String celsius) {
		return "{\"icon\":\"1\",\"state\":\"晴\",\"celsius\":\"" + celsius
				+ "\",\"wind_direction\":\"北\",\"wind_speed\":\"1\",\"start_at\":\"08:00\"}";
	}
}
