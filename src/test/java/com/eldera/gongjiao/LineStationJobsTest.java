/*
 * Drives the line and station tabs of MainActivity under Robolectric, together with the screens
 * they open, with TestHost placing the device at fixed coordinates. Each test follows the app step
 * by step: a click makes a screen start an activity, started takes that intent off the screen, and
 * open or buildActivity turns it into the next live screen. list and text read rows from adapters
 * once they hold the expected count. The assertions cover lines and stops found, favourites,
 * shares, history, nearby lists and the toasts for empty input, no fix, no match and no network.
 */
package com.eldera.gongjiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldera.android.gj_query.db.Collect_Bus_Line_DAO;
import com.eldera.android.gj_query.db.Collect_Bus_Station_DAO;
import com.eldera.android.gj_query.db.History_Bus_Line_DAO;
import com.eldera.android.gj_query.db.History_Bus_Station_DAO;
import com.eldera.android.gj_query.db.Share_Bus_Line_DAO;
import com.eldera.android.gj_query.db.Share_Bus_Station_DAO;
import com.eldera.android.gj_query.help.Storage;
import com.eldera.android.gj_query.model.Collect_Bus_Line;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Current version: the line and station tabs and the screens they lead to (jobs C11-C18, C21, C23). */
@RunWith(RobolectricTestRunner.class)
public class LineStationJobsTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The controller is kept beside the activity so a test can drive the launcher's lifecycle.
	 */
	private ActivityController<MainActivity> mainCtl;
	private MainActivity main;

	/** The launcher, located at 天安门 in 北京. */
	@Before
	public void launch() {
		TestHost.start();
		TestHost.fix(39.9087, 116.3975);
		mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
		main = mainCtl.get();
		// Setup ends only once the fix has been stored as the city 北京, so every test starts from
		// that city.
		TestHost.idleUntil(() -> "北京".equals(Storage.getString(app, "city_Name")));
	}

	/** Selects a home tab and returns its view. */
	private View tab(int button) {
		main.findViewById(button).performClick();
		TestHost.settle(0);
		// After the click, the selected tab is the visible child of the fragment layout; the first
		// visible child is returned, and a layout with none fails the test.
		ViewGroup box = (ViewGroup) main.findViewById(R.id.main_activity_fragment_layout);
		for (int i = 0; i < box.getChildCount(); i++) {
			if (box.getChildAt(i).getVisibility() == View.VISIBLE) return box.getChildAt(i);
		}
		throw new AssertionError("no tab shown");
	}

	/** The screen started last (the record is shared by all screens; it is emptied), checked for its class. */
	private static Intent started(Activity from, Class<?> type) {
		// The first call takes the latest intent; the loop then discards every older one, so a
		// later step never picks up an intent left by an earlier screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		while (shadowOf(from).getNextStartedActivity() != null) ;
		// When nothing was started, the intent is null and this line fails with a
		// NullPointerException instead of an assertion message.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static <T extends Activity> T open(Activity from, Class<T> type) {
		// setup runs the new screen through its start-up with the started intent, so that intent's
		// extras reach it.
		return Robolectric.buildActivity(type, started(from, type)).setup().get();
	}

	private static ListView list(Activity a, int id, int rows) {
		ListView list = (ListView) a.findViewById(id);
		// The wait is for exactly rows rows, not just for an adapter, so a list that is still
		// filling cannot pass with a partial count.
		TestHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	private static String text(ListView list, int row, int id) {
		View v = list.getAdapter().getView(row, null, list);
		// An id of 0 means the row view is itself the TextView.
		return ((TextView) (id == 0 ? v : v.findViewById(id))).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** QueryActivity from a tab's search field: types the text and presses search. */
	private QueryActivity query(int tabButton, int field, String typed) {
		tab(tabButton).findViewById(field).performClick();
		QueryActivity q = open(main, QueryActivity.class);
		// With null text, nothing is typed or submitted; tests that look at tips and history use
		// this.
		if (typed != null) {
			((EditText) q.findViewById(R.id.edit_text)).setText(typed);
			q.findViewById(R.id.search_btn).performClick();
		}
		return q;
	}

	/** BusLineActivity for a line name, first matching line chosen. */
	private static BusLineActivity line(Intent intent) {
		BusLineActivity b = Robolectric.buildActivity(BusLineActivity.class, intent).setup().get();
		// The picker lists both directions; row 0 takes the first, and the wait ends once the
		// start stop is shown.
		list(b, R.id.listview, 2).performItemClick(null, 0, 0);
		TestHost.idleUntil(() -> text(b, R.id.start_name).length() > 0);
		return b;
	}

	@Test
	public void lineIsFoundChosenAndAStopOpened() {
		// btn2 is the line tab and btn3 the station tab, as the empty-input toasts in the last
		// test show.
		QueryActivity q = query(R.id.btn2, R.id.line_name, "15");
		BusLineActivity b = Robolectric.buildActivity(BusLineActivity.class, started(q, BusLineActivity.class)).setup().get();
		ListView picker = list(b, R.id.listview, 2);
		// One line name yields two rows, the same route in each direction with the end stops
		// swapped.
		assertEquals("15路(北京动物园--北京南站)", text(picker, 0, R.id.line_name));
		assertEquals("15路(北京南站--北京动物园)", text(picker, 1, R.id.line_name));
		picker.performItemClick(null, 0, 0);
		TestHost.idleUntil(() -> text(b, R.id.start_name).length() > 0);
		assertEquals(View.GONE, picker.getVisibility());
		assertEquals("15路", text(b, R.id.lines_name));
		assertEquals("北京南站", text(b, R.id.end_name));
		// Times are shown with two leading spaces, and a share made from this screen later stores
		// that padded value.
		assertEquals("  05:30", text(b, R.id.start_time));
		assertEquals("  22:30", text(b, R.id.end_time));
		ListView stops = list(b, R.id.contentStock, 10);
		// Row index 4 is the fifth stop; tapping it opens the map screen with that stop's name as
		// an extra.
		assertEquals("复兴门", text(stops, 4, R.id.station_name));
		stops.performItemClick(null, 4, 0);
		assertEquals("复兴门", started(b, BusStationMapActivity.class).getStringExtra("station_name"));
	}

	@Test
	public void stopsAreFoundThenTheirLinesThenALine() {
		QueryActivity q = query(R.id.btn3, R.id.station_name, "天安门");
		BusStationMapActivity map = open(q, BusStationMapActivity.class);
		ListView stops = list(map, R.id.contentStock, 2);
		assertEquals("天安门西", text(stops, 0, R.id.station_name));
		// A stop's lines are joined with two spaces.
		assertEquals("1路  52路  特2路", text(stops, 1, R.id.lines));
		stops.performItemClick(null, 1, 0);
		BusStationListActivity s = open(map, BusStationListActivity.class);
		assertEquals("天安门东", text(s, R.id.station_name));
		// The header counts the stop's lines: three lines give 途径3条线路.
		assertEquals("途径3条线路", text(s, R.id.station_info));
		ListView lines = list(s, R.id.station_line_list, 3);
		assertEquals("52路", text(lines, 1, R.id.line_name));
		lines.performItemClick(null, 1, 0);
		assertEquals("52路", started(s, BusLineActivity.class).getStringExtra("line_name"));
	}

	@Test
	public void lineAndStationAreFavouritedSharedAndUnfavourited() {
		BusLineActivity b = line(new Intent(app, BusLineActivity.class).putExtra("line_name", "15"));
		b.findViewById(R.id.collect_btn).performClick();
		assertEquals("添加收藏成功!", ShadowToast.getTextOfLatestToast());
		// line() takes the first direction, so the favourite stores 北京动物园 as its start.
		Collect_Bus_Line fav = new Collect_Bus_Line_DAO(app).findByName("15路");
		assertEquals("北京动物园", fav.getLine_qd_name());
		// the top share button also shares a favourite line
		b.findViewById(R.id.share_btn).performClick();
		// The latest alert dialog is the share choice; tapping its first item records the line in
		// the share table.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Collect_Bus_Line shared = new Share_Bus_Line_DAO(app).findByAll().get(0);
		assertEquals("15路", shared.getLine_name());
		assertEquals("  22:30", shared.getEnd_time());
		// On the line screen, a second button removes the favourite; the station screen below
		// toggles with the same collect_btn instead.
		b.findViewById(R.id.collect_btn2).performClick();
		assertEquals("取消收藏成功!", ShadowToast.getTextOfLatestToast());
		assertNull(new Collect_Bus_Line_DAO(app).findByName("15路"));

		BusStationListActivity s = Robolectric.buildActivity(BusStationListActivity.class, new Intent(app,
				BusStationListActivity.class).putExtra("station_name", "西单").putExtra("lines", "1路;22路;52路;103路"))
				.setup().get();
		s.findViewById(R.id.collect_btn).performClick();
		assertEquals("4", new Collect_Bus_Station_DAO(app).findByName("西单").getLines());
		s.findViewById(R.id.share_btn).performClick();
		// On the station screen, the second dialog item is the one that records the station share.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertNotNull(new Share_Bus_Station_DAO(app).findByName("西单"));
		s.findViewById(R.id.collect_btn).performClick();
		assertEquals("取消收藏成功!", ShadowToast.getTextOfLatestToast());
		assertNull(new Collect_Bus_Station_DAO(app).findByName("西单"));
	}

	@Test
	public void historyIsListedRerunAndClearedWithTipsWhileTyping() {
		QueryActivity q = query(R.id.btn2, R.id.line_name, null);
		((EditText) q.findViewById(R.id.edit_text)).setText("15");
		ListView tips = list(q, R.id.div2, 1);
		assertEquals("15路", text(tips, 0, R.id.city_name));
		tips.performItemClick(null, 0, 0);
		assertEquals("15路", started(q, BusLineActivity.class).getStringExtra("line_name"));
		// This station search leaves a row in the station history, which the station tab lists
		// later.
		query(R.id.btn3, R.id.station_name, "西单");

		// Pausing and resuming the launcher makes its tabs pick up the history written while other
		// screens ran.
		mainCtl.pause().resume();
		View lineTab = tab(R.id.btn2);
		ListView history = (ListView) lineTab.findViewById(R.id.history_list);
		// There are two rows: the line opened from the tip, and a last row that clears the line
		// history when tapped below.
		assertEquals(2, history.getAdapter().getCount());
		history.performItemClick(null, 0, 0);
		assertEquals("15路", started(main, BusLineActivity.class).getStringExtra("line_name"));
		history.performItemClick(null, 1, 0);
		assertTrue(new History_Bus_Line_DAO(app).findByAll().isEmpty());
		// With the history empty, the tab shows its no-data message.
		assertEquals(View.VISIBLE, lineTab.findViewById(R.id.no_data_ms).getVisibility());

		ListView stations = (ListView) tab(R.id.btn3).findViewById(R.id.history_list);
		stations.performItemClick(null, 0, 0);
		assertEquals("西单", started(main, BusStationMapActivity.class).getStringExtra("station_name"));
		QueryActivity q3 = query(R.id.btn3, R.id.station_name, null);
		// The query screen's own history has the same two-row shape: the station first, then the
		// row that clears the list.
		ListView listed = list(q3, R.id.history_list, 2);
		listed.performItemClick(null, 0, 0);
		assertEquals("西单", started(q3, BusStationMapActivity.class).getStringExtra("station_name"));
		listed.performItemClick(null, 1, 0);
		assertTrue(new History_Bus_Station_DAO(app).findByAll().isEmpty());
	}

	@Test
	public void nearbyStopsAndLinesAroundTheStoredLocation() {
		tab(R.id.btn2).findViewById(R.id.nearby_btn).performClick();
		NearbyActivity n = open(main, NearbyActivity.class);
		ViewGroup pager = (ViewGroup) n.findViewById(R.id.vPager2);
		// The pager holds two pages, stops first and lines second; each page's list may sit inside
		// other views, which is why listIn is used.
		TestHost.idleUntil(() -> pager.getChildCount() == 2);
		ListView stops = listIn(pager.getChildAt(0)), lines = listIn(pager.getChildAt(1));
		TestHost.idleUntil(() -> stops.getAdapter() != null && lines.getAdapter() != null);
		assertEquals(2, stops.getAdapter().getCount());
		// contains is used because the row text holds more than the name and the line count.
		assertTrue(text(stops, 0, R.id.station_name).contains("天安门东(途径3条线路)"));
		stops.performItemClick(null, 0, 0);
		assertEquals("天安门东", started(n, BusStationMapActivity.class).getStringExtra("station_name"));
		assertEquals(3, lines.getAdapter().getCount());
		lines.performItemClick(null, 2, 0);
		assertEquals("特2路", started(n, BusLineActivity.class).getStringExtra("line_name"));
		// the nearby stops change to the second one alone: only its lines are listed
		NearbyActivity.poiInfos.remove(0);
		n.sendBroadcast(new Intent("refresh_nearby_line_list"));
		TestHost.settle(0);
		assertEquals(NearbyActivity.poiInfos.get(0).getSnippet().split(";").length, lines.getAdapter().getCount());

		QueryActivity q = query(R.id.btn2, R.id.line_name, null);
		q.findViewById(R.id.nearby_btn).performClick();
		NearbyLineActivity nl = open(q, NearbyLineActivity.class);
		list(nl, R.id.nearby_station_list, 3).performItemClick(null, 1, 0);
		assertEquals("52路", started(nl, BusLineActivity.class).getStringExtra("line_name"));
		// Opening a line from the nearby list also records it in the line history.
		assertNotNull(new History_Bus_Line_DAO(app).findByName("52路"));
	}

	private static ListView listIn(View v) {
		// listIn descends through first children until it reaches a ListView; a leaf that is
		// neither a ListView nor a ViewGroup throws ClassCastException.
		if (v instanceof ListView) return (ListView) v;
		return listIn(((ViewGroup) v).getChildAt(0));
	}

	@Test
	public void emptyInputNoFixNoNetworkAndNoMatchAreReported() {
		// Searching with an empty field is refused with a toast naming what to type.
		tab(R.id.btn2).findViewById(R.id.search_btn).performClick();
		assertEquals("请输入线路", ShadowToast.getTextOfLatestToast());
		tab(R.id.btn3).findViewById(R.id.search_btn).performClick();
		assertEquals("请输入站点", ShadowToast.getTextOfLatestToast());

		// An empty stored latitude counts as no fix: the nearby-lines screen reports it, and the
		// nearby screen does not leave its dialog showing.
		Storage.saveString(app, "location_lat", "");
		Robolectric.buildActivity(NearbyLineActivity.class).setup();
		assertEquals("定位失败!", ShadowToast.getTextOfLatestToast());
		assertFalse(Robolectric.buildActivity(NearbyActivity.class).setup().get().dlg.isShowing());

		Intent station = new Intent(app, BusStationMapActivity.class).putExtra("station_name", "无此站");
		Robolectric.buildActivity(BusStationMapActivity.class, station).setup();
		// A station name with no match ends in the no-result toast.
		TestHost.settle(100);
		assertEquals(app.getString(R.string.no_result), ShadowToast.getTextOfLatestToast());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the line screen reports a network error.
		shadowOf(cm).setActiveNetworkInfo(null);
		Robolectric.buildActivity(BusLineActivity.class, new Intent().putExtra("line_name", "15")).setup();
		TestHost.settle(100);
		assertEquals(app.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
	}
}
