/*
 * Tests the older search screens (line and station search and detail, the transfer query with its
 * plan list and plan detail, favourites) and their error paths. setUp makes 北京 the current city.
 * home() locates the device and fills the shared nearby-stop data. Many tests run a pass online
 * and a second pass after offline(), which copies the city's database through
 * GongJiaoHelpClass.getFileFromServer and sets off_time to "yes". Launches are followed with
 * follow(), which waits for the next started intent, checks its target and builds that screen. Row
 * contents are compared as the strings texts() joins from each row's TextViews.
 */
package com.eldera.gongjiao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.eldera.gongjiao.db.BusHistoryDAO;
import com.eldera.gongjiao.db.BusTransferDAO;
import com.eldera.gongjiao.db.LineAndStationDAO;
import com.eldera.gongjiao.fragment.CollectBusFragment;
import com.eldera.gongjiao.fragment.CollectLineAndStationFragment;
import com.eldera.gongjiao.model.BusTransfer;
import com.eldera.gongjiao.model.LineAndStation;
import com.eldera.gongjiao.model.LineHistory;
import com.eldera.gongjiao.help.GongJiaoHelpClass;
import com.eldera.gongjiao.help.Storage;
import com.eldera.gongjiao.http.NineYaoService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Older version (jobs O6-O11, O13): line and station searches and details, the station-to-station
 * transfer query with its plans, favourites; each online (NineYaoService tasks, stub server) and
 * offline (off_time "yes" and the city's database downloaded). City 北京; the device is at 西单.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderSearchJobsTest {
	/**
	 * Held as Application because shadowOf(app) must count registered receivers.
	 */
	private Application app;

	@Before
	public void setUp() {
		TestHost.start();
		app = RuntimeEnvironment.getApplication();
		// A static collection cleared so activities from earlier tests are not kept in it.
		NineYaoService.allActivity.clear();
		Storage.saveString(app, "cityId", "1");
		Storage.saveString(app, "cityName", "北京");
		Storage.saveString(app, "cityLetter", "beijing");
		Storage.saveString(app, "1北京", "ok");
	}

	/** The older launcher, located at 西单: it stores the located city, position and nearby stops. */
	private IndexViewPagerActivity home() {
		// Sets the position before the home starts, so its location request gets this fix.
		TestHost.fix(39.9073, 116.3742);
		IndexViewPagerActivity home = Robolectric.buildActivity(IndexViewPagerActivity.class).setup().get();
		// Waits until both the static poiInfoList and the located city name are set, since search
		// screens read them later.
		TestHost.idleUntil(() -> DemoApplication.poiInfoList != null && !Storage.getString(app, "locationCityName").equals(""));
		return home;
	}

	/** The city's database through the app's download helper, and the offline switch on. */
	private void offline() throws Exception {
		offline("beijing");
	}

	private void offline(String cityLetter) throws Exception {
		File db = new File(GongJiaoHelpClass.getSDPath() + "/gongjiao/download/" + cityLetter + ".db");
		db.getParentFile().mkdirs();
		// The same download call the app uses; REPLACE_EXISTING lets a second call overwrite the
		// file.
		try (InputStream in = GongJiaoHelpClass.getFileFromServer(cityLetter).getInputStream()) {
			Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		// Switched on only after the file is in place, so the screens find a database when they go
		// offline.
		Storage.saveString(app, "off_time", "yes");
	}

	private static <T extends Activity> T start(Class<T> c, Intent in) {
		return Robolectric.buildActivity(c, in).setup().get();
	}

	private static <T extends Activity> T follow(Activity from, Class<T> c) {
		// The launch may come from an async callback, so the test peeks until an intent exists
		// before popping it.
		TestHost.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent in = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), in.getComponent().getClassName());
		return start(c, in);
	}

	private static String extra(Activity from, Class<? extends Activity> c, String key) {
		return follow(from, c).getIntent().getStringExtra(key);
	}

	private static ListView filled(ListView l) {
		// Waits for at least one row. A search that finds nothing makes the wait fail rather than
		// return an empty list.
		TestHost.idleUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
		return l;
	}

	private static ListView list(Activity a, int id) {
		return filled((ListView) a.findViewById(id));
	}

	private static void click(ListView l, int pos) {
		// Passes a freshly bound row view with its position and id, as a tap on the list would.
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, l.getAdapter().getItemId(pos));
		TestHost.settle(50);
	}

	private static void clear(ListView history) {
		// The history adapter's last row is its clear entry, so clicking that row's view empties
		// the history.
		history.getAdapter().getView(history.getAdapter().getCount() - 1, null, history).performClick();
		TestHost.settle(50);
	}

	private static String row(ListView l, int pos) {
		return texts(l.getAdapter().getView(pos, null, l));
	}

	private static String all(ListView l) {
		String all = "";
		for (int i = 0; i < l.getAdapter().getCount(); i++) all += row(l, i) + "\n";
		return all;
	}

	private static String texts(View v) {
		// A TextView yields its text plus a space, and a ViewGroup yields its children's texts in
		// order. For example, a row holding "15路" and "北京南站" gives "15路 北京南站 ".
		if (v instanceof TextView) return ((TextView) v).getText() + " ";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static void ok() {
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
	}

	/** The map of a screen once its search has drawn one overlay; a tap at its centre hits the first point. */
	private static MapView map(Activity a, boolean tap) {
		MapView map = (MapView) a.findViewById(R.id.nearby_station_map);
		TestHost.idleUntil(() -> map.getOverlays().size() == 1);
		long t = SystemClock.uptimeMillis();
		// Only an ACTION_UP at the centre is sent, which the map handles as a tap on the point
		// drawn there.
		if (tap) map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
		return map;
	}

	private static Intent station(String id, String name) {
		return new Intent().putExtra("stationId", id).putExtra("stationName", name);
	}

	private static Intent query(String qd, String zd) {
		return new Intent().putExtra("qdString", qd).putExtra("zdString", zd);
	}

	private static Intent ride(String qd, String qdId, String zd, String zdId) {
		// Same extras as query() plus both station ids, as the plan list receives them.
		return query(qd, zd).putExtra("qdId", qdId).putExtra("zdId", zdId);
	}

	private static ListView plans(Activity a) {
		ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
		// BusLineActivity puts its plan ListView in as the content root only once the plans are
		// loaded, so the test waits for it.
		TestHost.idleUntil(() -> content.getChildAt(0) instanceof ListView);
		return filled((ListView) content.getChildAt(0));
	}

	/** Opens the first plan of the list (after its header) and returns the detail once it is drawn. */
	private static BusLineInfoActivity detail(ListView plans, String kind) {
		// Row 0 is the header, so row 1 is the first plan; its text must begin with the plan kind,
		// for example "直达".
		assertTrue(row(plans, 1), row(plans, 1).startsWith(kind));
		click(plans, 1);
		BusLineInfoActivity d = follow((Activity) plans.getContext(), BusLineInfoActivity.class);
		// The detail adds a single child to line_info_layout once it is drawn.
		TestHost.idleUntil(() -> ((ViewGroup) d.findViewById(R.id.line_info_layout)).getChildCount() == 1);
		return d;
	}

	private static ListView picker(String title) {
		// The picker is a dialog with a list and a title; the title tells which end is being
		// picked.
		TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.list) != null);
		assertEquals(title, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
		return filled((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list));
	}

	// O8
	@Test
	public void lineSearchTypedNearbyHistoryAndClear() throws Exception {
		// Locating first gives the nearby line list rows.
		home();
		QueryToLineActivity q = start(QueryToLineActivity.class, new Intent());
		ListView nearby = list(q, R.id.nearby_line_list);
		// trim() drops the trailing space texts() adds.
		String near = row(nearby, 0).trim();
		assertTrue(near.endsWith("路"));
		click(nearby, 0);
		assertEquals(near, extra(q, LineInfoActivity.class, "name"));
		type(q, R.id.edit_query_line_text, "15");
		ListView found = list(q, R.id.list_query_info);
		assertTrue(row(found, 0).contains("15路"));
		click(found, 0);
		// The first 15路 result is line id bj_15_0.
		assertEquals("bj_15_0", extra(q, LineInfoActivity.class, "id"));

		offline();
		q = start(QueryToLineActivity.class, new Intent());
		// The history is read offline, yet still lists the online pick of 15路.
		ListView history = list(q, R.id.list_query_history);
		assertEquals(2, history.getAdapter().getCount());
		assertTrue(row(history, 0).contains("15路"));
		click(history, 0);
		assertEquals("bj_15_0", extra(q, LineInfoActivity.class, "id"));
		type(q, R.id.edit_query_line_text, "特2");
		assertTrue(row(list(q, R.id.list_query_info), 0).contains("特2路"));
		// Clearing swaps the history list for the no-history text.
		clear(history);
		assertEquals(View.VISIBLE, q.findViewById(R.id.no_history_textview).getVisibility());
		assertEquals(View.GONE, history.getVisibility());
	}

	// O9
	@Test
	public void lineDetailBothWaysFavouriteAndMap() throws Exception {
		for (int pass = 0; pass < 2; pass++) {
			if (pass == 1) offline();
			// Empty start and end extras, so the line opens in its stored direction.
			LineInfoActivity a = start(LineInfoActivity.class, query("", "").putExtra("id", "bj_15_0").putExtra("name", "15路"));
			ListView stops = list(a, R.id.line_info_list);
			assertEquals(10, stops.getAdapter().getCount());
			assertEquals("北京动物园 北京南站", text(a, R.id.qd_text) + " " + text(a, R.id.zd_text));
			assertEquals("早晚时间:05:30-22:30 票价:2元", text(a, R.id.time) + " " + text(a, R.id.piaojia));
			// btn_line_fc flips the direction: the start becomes 北京南站 and the times change.
			a.findViewById(R.id.btn_line_fc).performClick();
			assertEquals("北京南站 早晚时间:05:50-23:00", text(a, R.id.qd_text) + " " + text(a, R.id.time));
			click(stops, 0);
			assertEquals("北京南站", extra(a, StationInfoActivity.class, "stationName"));
			a.findViewById(R.id.collect_btn).performClick();
			// The second pass finds the line saved in the first, so it toasts the already-saved
			// message.
			assertEquals(pass == 0 ? "收藏成功!" : "您已收藏该线路!", ShadowToast.getTextOfLatestToast());
			// The map is checked online only.
			if (pass == 1) continue;
			a.findViewById(R.id.btn_line_map).performClick();
			MapActivity m = follow(a, MapActivity.class);
			map(m, false);
			assertEquals("15路", text(m, R.id.map_line_name));
		}
	}

	// O10
	@Test
	public void stationSearchNearbyListsAndMapsTypedHistoryAndClear() throws Exception {
		// No stop near the position: the map's loading dialog goes all the same.
		IndexViewPagerActivity.lat = IndexViewPagerActivity.lon = 0;
		start(NearByStationMapActivity.class, new Intent());
		TestHost.settle(50);
		assertFalse(GongJiaoHelpClass.dlg.isShowing());
		// The home page's station tab: the stops nearby, listed and on a map.
		IndexViewPagerActivity home = home();
		// Page 2 of the home's pager is the station tab.
		IndexViewPagerActivity.vPager.setCurrentItem(2);
		ViewGroup rows = (ViewGroup) home.findViewById(R.id.nearby_station_layout);
		TestHost.idleUntil(() -> rows.getChildCount() > 0);
		// Runs of spaces are collapsed, since texts() adds one after every TextView.
		assertEquals("西单 0米", texts(rows.getChildAt(0)).trim().replaceAll(" +", " "));
		rows.getChildAt(0).performClick();
		assertEquals("bj_s5", extra(home, StationInfoActivity.class, "stationId"));
		home.findViewById(R.id.btn_map).performClick();
		// Tapping the map's first point opens that stop's StationInfoActivity.
		map(follow(home, NearByStationToFragmentMapActivity.class), true);
		assertEquals("西单", extra(home, StationInfoActivity.class, "stationName"));
		// The search screen.
		QueryToStationActivity q = start(QueryToStationActivity.class, new Intent());
		ListView nearby = list(q, R.id.nearby_station_list);
		click(nearby, 0);
		assertEquals("西单", extra(q, StationInfoActivity.class, "stationName"));
		q.findViewById(R.id.btn_map).performClick();
		map(follow(q, NearByStationMapActivity.class), true);
		assertEquals("西单", extra(q, StationInfoActivity.class, "stationName"));
		// A one-character search; the first result's name ends with it.
		type(q, R.id.edit_query_station_text, "门");
		ListView found = list(q, R.id.list_query_info);
		String name = row(found, 0).trim();
		assertTrue(name.endsWith("门"));
		click(found, 0);
		assertEquals(name, extra(q, StationInfoActivity.class, "stationName"));

		offline();
		q = start(QueryToStationActivity.class, new Intent());
		ListView history = list(q, R.id.list_query_history);
		assertTrue(row(history, 0).contains(name));
		click(history, 0);
		assertEquals(name, extra(q, StationInfoActivity.class, "stationName"));
		type(q, R.id.edit_query_station_text, "西直");
		assertTrue(row(list(q, R.id.list_query_info), 0).contains("西直门"));
		// History is emptied here, so the rows checked below come only from the two searches that
		// follow.
		clear(history);
		assertEquals(View.VISIBLE, q.findViewById(R.id.no_history_textview).getVisibility());
		// The history picked after the clear: its rows open the stations they show.
		for (String s : new String[] { "西单", "国贸" }) {
			type(q, R.id.edit_query_station_text, s);
			click(list(q, R.id.list_query_info), 0);
			// Pops each launch, so the later extra() sees only the history row's launch.
			shadowOf(q).getNextStartedActivity();
		}
		// Clicking the search field shows the history again; its first row holds 西单.
		q.findViewById(R.id.edit_query_station_text).performClick();
		assertEquals("西单", row(history, 0).trim());
		click(history, 0);
		assertEquals("西单", extra(q, StationInfoActivity.class, "stationName"));
	}

	// O11
	@Test
	public void stationDetailLinesFavouriteMapAndFromTo() throws Exception {
		home();
		for (int pass = 0; pass < 2; pass++) {
			if (pass == 1) offline();
			StationInfoActivity a = start(StationInfoActivity.class, station("bj_s5", "西单"));
			ListView lines = list(a, R.id.station_info_list);
			// 西单 (bj_s5) is served by four lines, offline as online.
			assertEquals("共有4条线路经过该站", text(a, R.id.station_line_num));
			click(lines, 0);
			// A line row starts with the line name, so the first space-separated token is what the
			// launch carries.
			assertEquals(row(lines, 0).split(" ")[0], extra(a, LineInfoActivity.class, "name"));
			a.findViewById(R.id.collect_btn).performClick();
			assertEquals(pass == 0 ? "收藏成功!" : "您已收藏该站点!", ShadowToast.getTextOfLatestToast());
			// btn1 opens the transfer query with this stop as its start, and btn2 with it as its
			// end.
			a.findViewById(R.id.station_info_btn1).performClick();
			assertEquals("西单", extra(a, QueryToBusActivity.class, "qdString"));
			a.findViewById(R.id.station_info_btn2).performClick();
			assertEquals("西单", extra(a, QueryToBusActivity.class, "zdString"));
			if (pass == 1) continue;
			a.findViewById(R.id.btn_station_map).performClick();
			map(follow(a, StationMapActivity.class), false);
			assertFalse(GongJiaoHelpClass.dlg.isShowing());
			// An unknown stop id toasts "no result" and still closes the loading dialog.
			start(StationMapActivity.class, station("x", "无此站"));
			TestHost.settle(50);
			assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
			assertFalse(GongJiaoHelpClass.dlg.isShowing());
		}
	}

	// O6
	@Test
	public void transferQueryPicksBothStationsAndListsThePlans() throws Exception {
		home();
		// A screen closed gives back its history receiver.
		int receivers = shadowOf(app).getRegisteredReceivers().size();
		Robolectric.buildActivity(QueryToBusActivity.class, query("", "")).setup().destroy();
		assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
		// "to here" at 北京南站: the start picked among the nearby stops, the end in the picker.
		QueryToBusActivity q = start(QueryToBusActivity.class, query("", "北京南站"));
		// Gives the screen time to load the nearby stops the picker offers.
		TestHost.settle(200);
		q.findViewById(R.id.btn_poi).performClick();
		click(picker("附近站点"), 0);
		assertEquals("西单", text(q, R.id.edit_query_bus_qd_text));
		// Waits for the typed-name results before querying.
		list(q, R.id.list_query_info);
		q.findViewById(R.id.btn_query).performClick();
		click(picker("请选择终点"), 0);
		String online = all(plans(follow(q, BusLineActivity.class)));
		assertTrue(online, online.startsWith("西单 → 北京南站"));
		assertTrue(online, online.contains("换乘一次  22路/103路 → 宣武门 → 15路"));
		// latelyId is stored as startId-endId-0 after each query.
		assertEquals("bj_s5-bj_s20-0", Storage.getString(app, "latelyId"));
		// 交换 swaps the picked stations with their names
		q.findViewById(R.id.btn_exchange).performClick();
		q.findViewById(R.id.btn_query).performClick();
		String back = all(plans(follow(q, BusLineActivity.class)));
		assertTrue(back, back.startsWith("北京南站 → 西单") && back.contains("换乘一次  15路 → 宣武门 → 22路/103路"));
		assertEquals("bj_s20-bj_s5-0", Storage.getString(app, "latelyId"));

		offline();
		// "from here" at 西单: the end typed, both confirmed in the pickers.
		q = start(QueryToBusActivity.class, query("西单", ""));
		type(q, R.id.edit_query_bus_zd_text, "北京南");
		assertTrue(row(list(q, R.id.list_query_info), 0).contains("北京南站"));
		q.findViewById(R.id.btn_query).performClick();
		click(picker("请选择起点"), 0);
		click(picker("请选择终点"), 0);
		String off = all(plans(follow(q, BusLineActivity.class)));
		// Offline plans include two-change routes as well.
		assertTrue(off, off.contains("换乘一次  22路/103路 → 宣武门 → 15路") && off.contains("换乘两次  "));
		// An end typed after the picks is looked up and picked again; the result list keeps rows.
		type(q, R.id.edit_query_bus_zd_text, "国贸");
		list(q, R.id.list_query_info);
		q.findViewById(R.id.btn_query).performClick();
		assertTrue(row(list(q, R.id.list_query_info), 0).contains("国贸"));
		click(picker("请选择终点"), 0);
		follow(q, BusLineActivity.class);
		// bj_s12 is the id of the end picked for 国贸.
		assertEquals("bj_s5-bj_s12-0", Storage.getString(app, "latelyId"));

		// 广州: a plan with two changes changes at neither end and rides no first-leg line again
		Storage.saveString(app, "cityLetter", "guangzhou");
		offline("guangzhou");
		ListView gz = plans(start(BusLineActivity.class, ride("公园前", "gz_s6", "广州塔", "gz_s17")));
		for (String plan : all(gz).split("\n")) {
			// A two-change row splits on " → " into first lines, change station, second lines,
			// change station, third lines. For example "1路 → A → 2路 → B → 3路/4路" gives leg[1]=A
			// and leg[4]="3路/4路".
			String[] leg = plan.trim().replace("换乘两次  ", "").split(" → ");
			// Only two-change rows are checked; the header and other kinds are skipped after the
			// split.
			if (!plan.startsWith("换乘两次")) continue;
			assertFalse(plan, leg[1].equals("公园前") || leg[3].equals("公园前") || leg[1].equals("广州塔") || leg[3].equals("广州塔"));
			// No line of the first leg may appear again among the third leg's lines.
			for (String first : leg[0].split("/")) assertFalse(plan, Arrays.asList(leg[4].split("/")).contains(first));
		}
	}

	// O7
	@Test
	public void planDetailOfEachKindAndFavourite() throws Exception {
		// Each ride holds start name, start id, end name, end id and the expected plan kind.
		String[][] rides = { { "西单", "bj_s5", "宣武门", "bj_s16", "直达" }, { "西单", "bj_s5", "北京南站", "bj_s20", "换乘一次" },
				{ "国贸", "bj_s12", "中关村", "bj_s33", "换乘两次" } };
		for (int pass = 0; pass < 2; pass++) {
			if (pass == 1) offline();
			for (String[] r : rides) {
				ListView plans = plans(start(BusLineActivity.class, ride(r[0], r[1], r[2], r[3])));
				// For "换乘一次  22路/103路 → 宣武门 → 15路", the part after two spaces is split on "/" or a
				// space, giving "22路", the first line ridden.
				String line = row(plans, 1).split("  ")[1].split("[/ ]")[0];
				BusLineInfoActivity d = detail(plans, r[4]);
				String shown = texts(d.findViewById(R.id.line_info_layout));
				assertTrue(shown, shown.startsWith("起点 " + r[0] + " " + line) && shown.contains("终点 " + r[2]));
				// Favourites are saved online only, so the offline pass only checks the detail.
				if (pass == 1) continue;
				d.findViewById(R.id.collect_btn).performClick();
				assertEquals("添加收藏成功!", ShadowToast.getTextOfLatestToast());
				d.findViewById(R.id.collect_btn).performClick();
				assertEquals("您已经收藏了该方案!", ShadowToast.getTextOfLatestToast());
			}
		}
		// One saved plan per ride from the online pass: three in all.
		assertEquals(3, new BusTransferDAO(app).findByAll().size());
	}

	// O13
	@Test
	public void favouritesListedOpenedAndDeleted() throws Exception {
		offline();
		BusTransferDAO plans = new BusTransferDAO(app);
		// Two plans, one line and one station are saved before the screen opens, so both fragments
		// have rows.
		plans.addModel(new BusTransfer("西单", "bj_s5", "北京南站", "bj_s20", "换乘一次", "0", "22路/103路 → 宣武门 → 15路", "zaixian"));
		plans.addModel(new BusTransfer("西单", "bj_s5", "宣武门", "bj_s16", "直达", "0", "22路 1站", "lixian"));
		LineAndStationDAO ls = new LineAndStationDAO(app);
		ls.addModel(new LineAndStation("bj_15_0", "15路", "line"));
		ls.addModel(new LineAndStation("bj_s5", "西单", "station"));

		ActivityController<CollectIndexActivity> screen = Robolectric.buildActivity(CollectIndexActivity.class, new Intent()).setup();
		CollectIndexActivity a = screen.get();
		// The fragment's ListView is a static field read after setup.
		ListView bus = filled(CollectBusFragment.listView);
		assertTrue(row(bus, 0), row(bus, 0).contains("西单 → 北京南站"));
		for (int i = 0; i < 2; i++) {
			click(bus, i);
			BusLineInfoActivity d = follow(a, BusLineInfoActivity.class);
			ViewGroup layout = (ViewGroup) d.findViewById(R.id.line_info_layout);
			TestHost.idleUntil(() -> layout.getChildCount() == 1);
			// The first plan's detail shows its change at 宣武门; the direct plan shows its one-stop
			// ride.
			assertTrue(texts(layout).contains(i == 0 ? "换乘 宣武门" : "22路 1站"));
		}
		delete(bus, 0);
		// The static field is read again for the second delete, because the fragment may have set
		// a new list view.
		delete(CollectBusFragment.listView, 0);
		assertEquals(View.VISIBLE, CollectBusFragment.nodata_image.getVisibility());
		assertTrue(plans.findByAll().isEmpty());

		ListView saved = filled(CollectLineAndStationFragment.listView);
		click(saved, 0);
		assertEquals("bj_15_0", extra(a, LineInfoActivity.class, "id"));
		click(saved, 1);
		assertEquals("bj_s5", extra(a, StationInfoActivity.class, "stationId"));
		delete(saved, 0);
		assertEquals(1, CollectLineAndStationFragment.listView.getAdapter().getCount());
		// With the line deleted, only the station remains in the DAO.
		assertEquals("station", ls.findAll().get(0).getType());

		// a plan saved meanwhile is listed on return; once both lists are emptied elsewhere, no rows stay
		plans.addModel(new BusTransfer("西单", "bj_s5", "宣武门", "bj_s16", "直达", "0", "22路 1站", "lixian"));
		// Resume reloads the lists from the DAOs, so a plan added while paused is shown.
		screen.pause().resume();
		assertEquals(View.VISIBLE, CollectBusFragment.listView.getVisibility());
		plans.deleteModel("bj_s5", "bj_s16", "0");
		ls.deleteModel("bj_s5", "西单");
		screen.pause().resume();
		assertEquals(0, CollectBusFragment.listView.getCount());
		assertEquals(0, CollectLineAndStationFragment.listView.getCount());
		// closed, the screen's views are not kept
		screen.destroy();
		// Destroy clears the fragments' static view and adapter fields.
		assertNull(CollectBusFragment.listView);
		assertNull(CollectLineAndStationFragment.adapter);
	}

	private static void delete(ListView l, int pos) {
		// The delete button sits on a freshly bound row view; deleting asks for confirmation.
		l.getAdapter().getView(pos, null, l).findViewById(R.id.del_btn).performClick();
		ok();
	}

	// Rules and error paths

	/** A line opened from a plan shows the ridden direction and its times, offline as online. */
	@Test
	public void lineOfAPlanShowsTheRiddenDirection() throws Exception {
		// 国贸 to 中关村 gives a two-change plan, whose detail lists each leg.
		BusLineInfoActivity d = detail(plans(start(BusLineActivity.class, ride("国贸", "bj_s12", "中关村", "bj_s33"))), "换乘两次");
		ViewGroup up = (ViewGroup) d.findViewById(R.id.line_info_layout).findViewById(R.id.line_layout1);
		((ViewGroup) up.getChildAt(0)).getChildAt(0).performClick();
		Intent in = shadowOf(d).getNextStartedActivity();
		assertEquals("1路 国贸 建国门", in.getStringExtra("name") + " " + in.getStringExtra("qdString") + " " + in.getStringExtra("zdString"));
		for (int pass = 0; pass < 2; pass++) {
			if (pass == 1) offline();
			LineInfoActivity a = start(LineInfoActivity.class, in);
			list(a, R.id.line_info_list);
			// The line opens in the direction ridden, from 国贸 to its terminus, with that
			// direction's times.
			assertEquals("国贸 军事博物馆", text(a, R.id.qd_text) + " " + text(a, R.id.zd_text));
			assertEquals("早晚时间:05:20-23:30", text(a, R.id.time));
		}
		// Only a start on the outbound route, then a line without return stops: the outbound list.
		for (Intent one : new Intent[] { query("西直门", ""), query("西单", "北京南站") }) {
			LineInfoActivity a = start(LineInfoActivity.class, one.putExtra("id", "bj_15_0").putExtra("name", "15路"));
			list(a, R.id.line_info_list);
			assertEquals("北京动物园 北京南站", text(a, R.id.qd_text) + " " + text(a, R.id.zd_text));
			// The offline pass above left beijing.db in place, so it can be edited directly.
			SQLiteDatabase db = SQLiteDatabase.openDatabase(GongJiaoHelpClass.getSDPath() + "/gongjiao/download/beijing.db", null, 0);
			// Clearing right_order for bj_15_0 leaves the line without return-direction stops for
			// the next iteration.
			db.execSQL("update lines_stations set right_order = null where line_id = 'bj_15_0'");
			db.close();
		}
	}

	/** The offline switch on without the city's database: the searches offer its download. */
	@Test
	public void withoutTheCityDatabaseTheSearchesOfferTheDownload() {
		// Offline is switched on, but beijing.db was never downloaded.
		Storage.saveString(app, "off_time", "yes");
		QueryToLineActivity lines = start(QueryToLineActivity.class, new Intent());
		type(lines, R.id.edit_query_line_text, "15");
		// Typing a search raises the download prompt; OK opens OffTimeActivity.
		ok();
		follow(lines, OffTimeActivity.class);
		// The start from the history, the end typed.
		new BusHistoryDAO(app).addModel(new LineHistory("bj_s5", "西单", "1"));
		QueryToBusActivity q = start(QueryToBusActivity.class, query("", ""));
		click(list(q, R.id.list_query_history), 0);
		type(q, R.id.edit_query_bus_zd_text, "北京南站");
		q.findViewById(R.id.btn_query).performClick();
		ok();
		follow(q, OffTimeActivity.class);
		// The prompts only open the download screen; they never create the database file.
		assertFalse(new File(GongJiaoHelpClass.getSDPath() + "/gongjiao/download/beijing.db").exists());
	}
}
