/*
 * Checks the SQLite DAOs behind favourites, history and shares. Each test writes rows through
 * addModel, reads them back with findByName or findByAll, and removes or rewrites them with
 * deleteModel or updateModel. Favourite lines and stations are found by name, exchanges by an
 * ordered start and end pair, and shared lines by name plus both stops, so each direction of a
 * line is its own row. The history test repeats the screens' check-before-add pattern and expects
 * one row per item.
 */
package com.eldera.android.gj_query.db;

import static org.junit.Assert.*;

import android.content.Context;

import com.eldera.android.gj_query.model.Collect_Bus_Exchange;
import com.eldera.android.gj_query.model.Collect_Bus_Line;
import com.eldera.android.gj_query.model.Collect_Bus_Station;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Favourites, history and shares of the current screens, kept in SQLite. */
@RunWith(RobolectricTestRunner.class)
public class CurrentDaoTest {
	private final Context c = RuntimeEnvironment.getApplication();

	@Test
	public void favouritesAreFoundAndRemoved() {
		Collect_Bus_Line_DAO lines = new Collect_Bus_Line_DAO(c);
		// The arguments are line name, start stop, end stop, first bus time and last bus time; the
		// getters below read the end stop and both times back.
		assertTrue(lines.addModel(new Collect_Bus_Line("1路", "北京站", "西单", "05:30", "23:00")));
		Collect_Bus_Line line = lines.findByName("1路");
		assertEquals("西单", line.getLine_zd_name());
		assertEquals("05:30", line.getStart_time());
		assertEquals("23:00", line.getEnd_time());
		// Once the name is deleted, findByName gives null rather than throwing or returning an
		// empty object.
		assertTrue(lines.deleteModel("1路"));
		assertNull(lines.findByName("1路"));

		Collect_Bus_Station_DAO stations = new Collect_Bus_Station_DAO(c);
		stations.addModel(new Collect_Bus_Station("西单", "3条线路"));
		assertEquals("3条线路", stations.findByName("西单").getLines());
		assertEquals(1, stations.findByAll().size());
		// After the only station is deleted, findByAll returns an empty list rather than null.
		assertTrue(stations.deleteModel("西单"));
		assertTrue(stations.findByAll().isEmpty());

		Collect_Bus_Exchange_DAO exchanges = new Collect_Bus_Exchange_DAO(c);
		exchanges.addModel(new Collect_Bus_Exchange("北京站", "西单"));
		assertNotNull(exchanges.findByName("北京站", "西单"));
		// Lookup uses the ordered pair: with start and end swapped, nothing is found.
		assertNull(exchanges.findByName("西单", "北京站"));
		assertTrue(exchanges.deleteModel("北京站", "西单"));
		assertNull(exchanges.findByName("北京站", "西单"));
	}

	@Test
	public void historyIsAddedOnceListedAndCleared() {
		History_Bus_Line_DAO lines = new History_Bus_Line_DAO(c);
		History_Bus_Station_DAO stations = new History_Bus_Station_DAO(c);
		History_Bus_Exchange_DAO exchanges = new History_Bus_Exchange_DAO(c);
		for (int i = 0; i < 2; i++) { // the screens add only what findByName does not know yet
			// The loop makes two passes; on the second, every row is already stored and nothing is
			// added, so each findByAll below holds exactly one row.
			if (lines.findByName("1路") == null) lines.addModel(new Collect_Bus_Line("1路", "", "", "", ""));
			if (stations.findByName("西单") == null) stations.addModel(new Collect_Bus_Station("西单", ""));
			if (exchanges.findByName("A", "B") == null) exchanges.addModel(new Collect_Bus_Exchange("A", "B"));
		}
		assertEquals("1路", lines.findByAll().get(0).getLine_name());
		assertEquals(1, lines.findByAll().size());
		assertEquals("西单", stations.findByAll().get(0).getStation_name());
		assertEquals(1, stations.findByAll().size());
		// getZdString returns the second constructor argument, the end stop.
		assertEquals("B", exchanges.findByAll().get(0).getZdString());
		assertEquals(1, exchanges.findByAll().size());
		// The no-argument deleteModel empties the whole history table; the && chain stops at the
		// first DAO that reports failure.
		assertTrue(lines.deleteModel() && stations.deleteModel() && exchanges.deleteModel());
		assertTrue(lines.findByAll().isEmpty() && stations.findByAll().isEmpty() && exchanges.findByAll().isEmpty());
	}

	@Test
	public void sharesAreRecorded() {
		Share_Bus_Line_DAO lines = new Share_Bus_Line_DAO(c);
		lines.addModel(new Collect_Bus_Line("1路", "北京站", "西单", "05:30", "23:00"));
		assertEquals("23:00", lines.findByName("1路", "北京站", "西单").getEnd_time());
		// Shares are matched on name and both stops, so the opposite direction is a different row.
		assertNull(lines.findByName("1路", "西单", "北京站"));
		lines.addModel(new Collect_Bus_Line("1路", "西单", "北京站", "06:00", "22:00")); // the other direction keeps its times
		// updateModel picks the row by name and both stops and replaces only that row's times:
		// 北京站→西单 now ends at 23:30, while 西单→北京站 still ends at 22:00.
		assertTrue(lines.updateModel(new Collect_Bus_Line("1路", "北京站", "西单", "05:00", "23:30")));
		assertEquals("23:30", lines.findByName("1路", "北京站", "西单").getEnd_time());
		assertEquals("22:00", lines.findByName("1路", "西单", "北京站").getEnd_time());
		Share_Bus_Station_DAO stations = new Share_Bus_Station_DAO(c);
		stations.addModel(new Collect_Bus_Station("西单", "3条线路"));
		assertEquals("3条线路", stations.findByAll().get(0).getLines());
		Share_Bus_Exchange_DAO exchanges = new Share_Bus_Exchange_DAO(c);
		exchanges.addModel(new Collect_Bus_Exchange("A", "B"));
		assertNotNull(exchanges.findByName("A", "B"));
		assertTrue(exchanges.deleteModel("A", "B"));
		assertTrue(exchanges.findByAll().isEmpty());
	}
}
