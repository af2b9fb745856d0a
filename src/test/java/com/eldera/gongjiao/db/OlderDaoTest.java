/*
 * Covers the older screens' SQLite DAOs for line, station and ride history, favourites, saved
 * transfer plans and weather cities. History rows carry a city id, so findById and deleteModel
 * work on one city's rows and leave another city's alone. Favourites and plans are keyed by
 * several fields together. Weather cities can also be updated in place.
 */
package com.eldera.gongjiao.db;

import static org.junit.Assert.*;

import android.content.Context;

import com.eldera.gongjiao.model.AddWeather;
import com.eldera.gongjiao.model.BusTransfer;
import com.eldera.gongjiao.model.LineAndStation;
import com.eldera.gongjiao.model.LineHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** History, favourites and weather cities of the older screens, kept per city in SQLite. */
@RunWith(RobolectricTestRunner.class)
public class OlderDaoTest {
	private final Context c = RuntimeEnvironment.getApplication();

	@Test
	public void historyIsKeptPerCityAndCleared() {
		LineHistoryDAO lines = new LineHistoryDAO(c);
		StationHistoryDAO stations = new StationHistoryDAO(c);
		BusHistoryDAO rides = new BusHistoryDAO(c);
		// addModel reports success as a boolean.
		assertTrue(lines.addModel(new LineHistory("11", "1路", "1")));
		lines.addModel(new LineHistory("12", "2路", "2"));
		stations.addModel(new LineHistory("21", "西单", "1"));
		// The same row goes into the station and ride tables, to show that each DAO keeps its own
		// table.
		rides.addModel(new LineHistory("21", "西单", "1"));
		assertEquals("1路", lines.findById("1").get(0).getName());
		assertEquals(1, lines.findById("1").size());
		assertEquals("21", stations.findById("1").get(0).getId());
		assertEquals("1", rides.findById("1").get(0).getCityId());
		// Deleting by city "1" must succeed in all three tables.
		assertTrue(lines.deleteModel("1") && stations.deleteModel("1") && rides.deleteModel("1"));
		assertTrue(lines.findById("1").isEmpty() && stations.findById("1").isEmpty());
		assertTrue(rides.findById("1").isEmpty());
		// City "2"'s line history survives the deletion of city "1".
		assertEquals(1, lines.findById("2").size());
	}

	@Test
	public void favouritesAreFoundAndRemoved() {
		LineAndStationDAO dao = new LineAndStationDAO(c);
		dao.addModel(new LineAndStation("11", "1路", "line"));
		dao.addModel(new LineAndStation("21", "西单", "station"));
		// Favourites are found by id and name together, and each keeps its type, here "station".
		assertEquals("station", dao.findById("21", "西单").get(0).getType());
		assertEquals(2, dao.findAll().size());
		assertTrue(dao.deleteModel("11", "1路"));
		assertTrue(dao.findById("11", "1路").isEmpty());

		BusTransferDAO plans = new BusTransferDAO(c);
		plans.addModel(new BusTransfer("北京站", "21", "西单", "22", "1路", "0", "zd", "lixian"));
		// A plan is found by its start id, end id and the "zd" field, the third lookup key.
		assertEquals("1路", plans.findById("21", "22", "zd").get(0).getFaString());
		assertEquals(1, plans.findByAll().size());
		// Deleting takes the two ids and "0" instead of "zd", so its third key differs from the
		// lookup's.
		assertTrue(plans.deleteModel("21", "22", "0"));
		assertTrue(plans.findByAll().isEmpty());
	}

	@Test
	public void weatherCitiesAreListedUpdatedAndRemoved() {
		AddWeatherDAO dao = new AddWeatherDAO(c);
		dao.addModel(new AddWeather("1", "北京", "", "未知"));
		dao.addModel(new AddWeather("2", "上海", "", "3~12℃"));
		assertEquals(2, dao.findAll().size());
		AddWeather bj = dao.findById("1").get(0);
		// The changed object returned by findById is written back through updateModel.
		bj.setCelsius("1~9℃");
		assertTrue(dao.updateModel(bj));
		assertEquals("1~9℃", dao.findById("1").get(0).getCelsius());
		assertTrue(dao.deleteModel("1"));
		assertEquals("上海", dao.findAll().get(0).getCityName());
		assertEquals(1, dao.findAll().size());
	}
}
