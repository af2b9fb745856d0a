package com.eldera.gongjiao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Older version (jobs O6-O11, O13): line and station searches and details, the station-to-station
 * transfer query with its plans, favourites; each online (NineYaoService tasks, stub server) and
 * offline (off_time "yes" and the city's database downloaded). City 北京; the device is at 西单.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderSearchJobsTest {
	private Application app;

	@Before
	public void setUp() {
		TestHost.start();
		app = RuntimeEnvironment.getApplication();
		NineYaoService.allActivity.clear();
		Storage.saveString(app, "cityId", "1");
		Storage.saveString(app, "cityName", "北京");
		Storage.saveString(app, "cityLetter", "beijing");
		Storage.saveString(app, "1北京", "ok");
	}

	/** The older launcher, located at 西单: it stores the located city, position and nearby stops. */
	private IndexViewPagerActivity home() {
		TestHost.fix(39.9073, 116.3742);
		IndexViewPagerActivity home = Robolectric.buildActivity(IndexViewPagerActivity.class).setup().get();
		TestHost.idleUntil(() -> DemoApplication.poiInfoList != null && !Storage.getString(app, "locationCityName").equals(""));
		return home;
	}

	/** The city's database through the app's download helper, and the offline switch on. */
	private void offline() throws Exception {
		HttpURLConnection conn = GongJiaoHelpClass.getFileFromServer("beijing");
		File db = new File(GongJiaoHelpClass.getSDPath() + "/gongjiao/download/beijing.db");
		db.getParentFile().mkdirs();
		try (InputStream in = conn.getInputStream()) {
			Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		Storage.saveString(app, "off_time", "yes");
	}

	private static <T extends Activity> T start(Class<T> c, Intent in) {
		return Robolectric.buildActivity(c, in).setup().get();
	}

	/** The screen the activity started last, started with its intent. */
	private static <T extends Activity> T follow(Activity from, Class<T> c) {
		Intent in = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), in);
		assertEquals(c.getName(), in.getComponent().getClassName());
		return start(c, in);
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	private static ListView filled(ListView l) {
		TestHost.idleUntil(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
		return l;
	}

	private static void click(ListView l, int pos) {
		l.performItemClick(l.getAdapter().getView(pos, null, l), pos, l.getAdapter().getItemId(pos));
		TestHost.settle(50);
	}

	/** All texts of one row. */
	private static String row(ListView l, int pos) {
		return texts(l.getAdapter().getView(pos, null, l));
	}

	private static String texts(View v) {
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

	private static void tapCentre(MapView map) {
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
		TestHost.settle(50);
	}

	private static Intent line(String id, String name) {
		return new Intent().putExtra("id", id).putExtra("name", name).putExtra("qdString", "").putExtra("zdString", "");
	}

	// ---- O8

	@Test
	public void lineSearchTypedNearbyHistoryAndClear() throws Exception {
		home();
		QueryToLineActivity q = start(QueryToLineActivity.class, new Intent());
		ListView nearby = filled(list(q, R.id.nearby_line_list));
		assertTrue(row(nearby, 0).contains("路"));
		String near = row(nearby, 0).trim();
		click(nearby, 0);
		TestHost.idleUntil(() -> shadowOf(q).peekNextStartedActivity() != null);
		assertEquals(near, follow(q, LineInfoActivity.class).getIntent().getStringExtra("name"));

		type(q, R.id.edit_query_line_text, "15");
		ListView found = filled(list(q, R.id.list_query_info));
		assertTrue(row(found, 0).contains("15路"));
		click(found, 0);
		LineInfoActivity info = follow(q, LineInfoActivity.class);
		assertEquals("bj_15_0", info.getIntent().getStringExtra("id"));

		offline();
		QueryToLineActivity again = start(QueryToLineActivity.class, new Intent());
		ListView history = list(again, R.id.list_query_history);
		assertEquals(View.VISIBLE, history.getVisibility());
		assertTrue(row(history, 0).contains("15路"));
		click(history, 0);
		assertEquals("bj_15_0", follow(again, LineInfoActivity.class).getIntent().getStringExtra("id"));
		type(again, R.id.edit_query_line_text, "特2");
		found = filled(list(again, R.id.list_query_info));
		assertTrue(row(found, 0).contains("特2路"));
		history.getAdapter().getView(history.getAdapter().getCount() - 1, null, history).performClick();
		TestHost.settle(50);
		assertEquals(View.VISIBLE, again.findViewById(R.id.no_history_textview).getVisibility());
		assertEquals(View.GONE, history.getVisibility());
	}

	// ---- O9

	@Test
	public void lineDetailBothWaysFavouriteAndMap() throws Exception {
		for (int pass = 0; pass < 2; pass++) {
			if (pass == 1) offline();
			LineInfoActivity a = start(LineInfoActivity.class, line("bj_15_0", "15路"));
			ListView stops = filled(list(a, R.id.line_info_list));
			assertEquals(10, stops.getAdapter().getCount());
			assertEquals("北京动物园", text(a, R.id.qd_text));
			assertEquals("北京南站", text(a, R.id.zd_text));
			assertEquals("早晚时间:05:30-22:30", text(a, R.id.time));
			assertEquals("票价:2元", text(a, R.id.piaojia));
			a.findViewById(R.id.btn_line_fc).performClick();
			assertEquals("北京南站", text(a, R.id.qd_text));
			assertEquals("早晚时间:05:50-23:00", text(a, R.id.time));
			click(stops, 0);
			assertEquals("北京南站", follow(a, StationInfoActivity.class).getIntent().getStringExtra("stationName"));
			a.findViewById(R.id.collect_btn).performClick();
			assertEquals(pass == 0 ? "收藏成功!" : "您已收藏该线路!", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void lineMapShowsTheLine() {
		home();
		LineInfoActivity a = start(LineInfoActivity.class, line("bj_15_0", "15路"));
		a.findViewById(R.id.btn_line_map).performClick();
		MapActivity map = follow(a, MapActivity.class);
		MapView view = (MapView) map.findViewById(R.id.nearby_station_map);
		TestHost.idleUntil(() -> view.getOverlays().size() == 1);
		assertEquals("15路", text(map, R.id.map_line_name));
	}

	// ---- O10

	@Test
	public void stationSearchTypedNearbyMapHistoryAndClear() throws Exception {
		home();
		QueryToStationActivity q = start(QueryToStationActivity.class, new Intent());
		ListView nearby = filled(list(q, R.id.nearby_station_list));
		assertTrue(row(nearby, 0).contains("西单"));
		click(nearby, 0);
		TestHost.idleUntil(() -> shadowOf(q).peekNextStartedActivity() != null);
		assertEquals("西单", follow(q, StationInfoActivity.class).getIntent().getStringExtra("stationName"));

		q.findViewById(R.id.btn_map).performClick();
		NearByStationMapActivity map = follow(q, NearByStationMapActivity.class);
		MapView view = (MapView) map.findViewById(R.id.nearby_station_map);
		TestHost.idleUntil(() -> view.getOverlays().size() == 1);
		tapCentre(view);
		TestHost.idleUntil(() -> shadowOf(q).peekNextStartedActivity() != null);
		assertEquals("西单", follow(q, StationInfoActivity.class).getIntent().getStringExtra("stationName"));

		type(q, R.id.edit_query_station_text, "门");
		ListView found = filled(list(q, R.id.list_query_info));
		assertTrue(row(found, 0).contains("门"));
		String name = row(found, 0).trim();
		click(found, 0);
		assertEquals(name, follow(q, StationInfoActivity.class).getIntent().getStringExtra("stationName"));

		offline();
		QueryToStationActivity again = start(QueryToStationActivity.class, new Intent());
		ListView history = list(again, R.id.list_query_history);
		assertTrue(row(history, 0).contains(name));
		click(history, 0);
		assertEquals(name, follow(again, StationInfoActivity.class).getIntent().getStringExtra("stationName"));
		type(again, R.id.edit_query_station_text, "西直");
		found = filled(list(again, R.id.list_query_info));
		assertTrue(row(found, 0).contains("西直门"));
		history.getAdapter().getView(history.getAdapter().getCount() - 1, null, history).performClick();
		TestHost.settle(50);
		assertEquals(View.VISIBLE, again.findViewById(R.id.no_history_textview).getVisibility());
	}

	@Test
	public void stationsNearbyOnTheHomePageListAndMap() {
		IndexViewPagerActivity home = home();
		IndexViewPagerActivity.vPager.setCurrentItem(2);
		TestHost.settle(100);
		ViewGroup rows = (ViewGroup) home.findViewById(R.id.nearby_station_layout);
		TestHost.idleUntil(() -> rows.getChildCount() > 0);
		assertEquals("西单 0米", texts(rows.getChildAt(0)).trim().replaceAll(" +", " "));
		rows.getChildAt(0).performClick();
		TestHost.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals("bj_s5", follow(home, StationInfoActivity.class).getIntent().getStringExtra("stationId"));
		home.findViewById(R.id.btn_map).performClick();
		NearByStationToFragmentMapActivity map = follow(home, NearByStationToFragmentMapActivity.class);
		MapView view = (MapView) map.findViewById(R.id.nearby_station_map);
		TestHost.idleUntil(() -> view.getOverlays().size() == 1);
		tapCentre(view);
		TestHost.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
		assertEquals("西单", follow(home, StationInfoActivity.class).getIntent().getStringExtra("stationName"));
	}

	// ---- O11

	@Test
	public void stationDetailLinesFavouriteMapAndFromTo() throws Exception {
		home();
		for (int pass = 0; pass < 2; pass++) {
			if (pass == 1) offline();
			StationInfoActivity a = start(StationInfoActivity.class, new Intent().putExtra("stationId", "bj_s5").putExtra("stationName", "西单"));
			ListView lines = filled(list(a, R.id.station_info_list));
			assertEquals("共有4条线路经过该站", text(a, R.id.station_line_num));
			assertTrue(row(lines, 0).contains("路"));
			click(lines, 0);
			assertTrue(follow(a, LineInfoActivity.class).getIntent().getStringExtra("id").startsWith("bj_"));
			a.findViewById(R.id.collect_btn).performClick();
			assertEquals(pass == 0 ? "收藏成功!" : "您已收藏该站点!", ShadowToast.getTextOfLatestToast());
			a.findViewById(R.id.station_info_btn1).performClick();
			assertEquals("西单", follow(a, QueryToBusActivity.class).getIntent().getStringExtra("qdString"));
			a.findViewById(R.id.station_info_btn2).performClick();
			assertEquals("西单", follow(a, QueryToBusActivity.class).getIntent().getStringExtra("zdString"));
		}
		StationInfoActivity a = start(StationInfoActivity.class, new Intent().putExtra("stationId", "bj_s5").putExtra("stationName", "西单"));
		a.findViewById(R.id.btn_station_map).performClick();
		StationMapActivity map = follow(a, StationMapActivity.class);
		MapView view = (MapView) map.findViewById(R.id.nearby_station_map);
		TestHost.idleUntil(() -> view.getOverlays().size() == 1);
	}

	// ---- O6

	/** The older BusLineActivity's plan list, as the query screen opens it. */
	private static ListView plans(Activity from) {
		TestHost.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		BusLineActivity a = follow(from, BusLineActivity.class);
		TestHost.idleUntil(() -> ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0) instanceof ListView);
		return filled((ListView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
	}

	private static ListView picker(String title) {
		TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.list) != null);
		assertEquals(title, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
		return filled((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list));
	}

	private static String all(ListView l) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < l.getAdapter().getCount(); i++) sb.append(row(l, i)).append("\n");
		return sb.toString();
	}

	@Test
	public void transferQueryPicksBothStationsAndListsThePlans() throws Exception {
		home();
		// "to here" from 北京南站; the start picked among the nearby stops, the end in the picker.
		QueryToBusActivity q = start(QueryToBusActivity.class, new Intent().putExtra("qdString", "").putExtra("zdString", "北京南站"));
		TestHost.settle(200);
		q.findViewById(R.id.btn_poi).performClick();
		click(picker("附近站点"), 0);
		assertEquals("西单", text(q, R.id.edit_query_bus_qd_text));
		filled(list(q, R.id.list_query_info));
		q.findViewById(R.id.btn_query).performClick();
		click(picker("请选择终点"), 0);
		String online = all(plans(q));
		assertTrue(online, online.startsWith("西单 → 北京南站"));
		assertTrue(online, online.contains("换乘一次  22路/103路 → 宣武门 → 15路"));
		assertEquals("bj_s5-bj_s20-0", Storage.getString(app, "latelyId"));

		offline();
		// "from here" at 西单; the end typed, both confirmed in the pickers.
		q = start(QueryToBusActivity.class, new Intent().putExtra("qdString", "西单").putExtra("zdString", ""));
		type(q, R.id.edit_query_bus_zd_text, "北京南");
		assertTrue(row(filled(list(q, R.id.list_query_info)), 0).contains("北京南站"));
		q.findViewById(R.id.btn_query).performClick();
		click(picker("请选择起点"), 0);
		click(picker("请选择终点"), 0);
		String off = all(plans(q));
		assertTrue(off, off.contains("换乘一次  22路/103路 → 宣武门 → 15路"));
		assertTrue(off, off.contains("换乘两次  "));
	}

	// ---- O7

	private static Intent ride(String qd, String qdId, String zd, String zdId) {
		return new Intent().putExtra("qdString", qd).putExtra("zdString", zd).putExtra("qdId", qdId).putExtra("zdId", zdId);
	}

	/** Opens the first plan of the list and returns the detail screen once it is drawn. */
	private static BusLineInfoActivity detail(ListView plans, String kind) {
		assertTrue(row(plans, 1), row(plans, 1).startsWith(kind));
		click(plans, 1);
		BusLineInfoActivity d = follow(plans.getContext() instanceof Activity ? (Activity) plans.getContext() : null, BusLineInfoActivity.class);
		ViewGroup layout = (ViewGroup) d.findViewById(R.id.line_info_layout);
		TestHost.idleUntil(() -> layout.getChildCount() == 1);
		return d;
	}

	@Test
	public void planDetailOfEachKindAndFavourite() throws Exception {
		String[][] rides = { { "西单", "bj_s5", "宣武门", "bj_s16", "直达" }, { "西单", "bj_s5", "北京南站", "bj_s20", "换乘一次" },
				{ "国贸", "bj_s12", "中关村", "bj_s33", "换乘两次" } };
		for (int pass = 0; pass < 2; pass++) {
			if (pass == 1) offline();
			for (String[] r : rides) {
				Activity host = start(BusLineActivity.class, ride(r[0], r[1], r[2], r[3]));
				TestHost.idleUntil(() -> ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0) instanceof ListView);
				ListView plans = filled((ListView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0));
				String line = row(plans, 1).split("  ")[1].split("[/ ]")[0];
				BusLineInfoActivity d = detail(plans, r[4]);
				String shown = texts(d.findViewById(R.id.line_info_layout));
				assertTrue(shown, shown.startsWith("起点 " + r[0] + " " + line) && shown.contains("终点 " + r[2]));
				if (pass == 0) {
					d.findViewById(R.id.collect_btn).performClick();
					assertEquals("添加收藏成功!", ShadowToast.getTextOfLatestToast());
					d.findViewById(R.id.collect_btn).performClick();
					assertEquals("您已经收藏了该方案!", ShadowToast.getTextOfLatestToast());
				}
			}
		}
		assertEquals(3, new BusTransferDAO(app).findByAll().size());
	}

	/** A line opened from a plan shows the ridden direction, its times, and opens offline as online. */
	@Test
	public void lineOfAPlanShowsTheRiddenDirection() throws Exception {
		Activity host = start(BusLineActivity.class, ride("国贸", "bj_s12", "中关村", "bj_s33"));
		TestHost.idleUntil(() -> ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0) instanceof ListView);
		BusLineInfoActivity d = detail(filled((ListView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0)), "换乘两次");
		((ViewGroup) ((ViewGroup) d.findViewById(R.id.line_info_layout).findViewById(R.id.line_layout1)).getChildAt(0)).getChildAt(0).performClick();
		Intent in = shadowOf(d).getNextStartedActivity();
		assertEquals("1路", in.getStringExtra("name"));
		assertEquals("建国门", in.getStringExtra("zdString"));
		for (int pass = 0; pass < 2; pass++) {
			if (pass == 1) offline();
			LineInfoActivity a = start(LineInfoActivity.class, in);
			filled(list(a, R.id.line_info_list));
			assertEquals("国贸", text(a, R.id.qd_text));
			assertEquals("军事博物馆", text(a, R.id.zd_text));
			assertEquals("早晚时间:05:20-23:30", text(a, R.id.time));
		}
	}

	/** The offline switch on without the city's database: the searches offer the download instead. */
	@Test
	public void withoutTheCityDatabaseTheSearchesOfferTheDownload() {
		Storage.saveString(app, "off_time", "yes");
		QueryToLineActivity lines = start(QueryToLineActivity.class, new Intent());
		type(lines, R.id.edit_query_line_text, "15");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
		follow(lines, OffTimeActivity.class);
		QueryToStationActivity stations = start(QueryToStationActivity.class, new Intent());
		type(stations, R.id.edit_query_station_text, "西单");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
		follow(stations, OffTimeActivity.class);
		// The start from the history, the end typed: the query still needs the database.
		new BusHistoryDAO(app).addModel(new LineHistory("bj_s5", "西单", "1"));
		QueryToBusActivity q = start(QueryToBusActivity.class, new Intent().putExtra("qdString", "").putExtra("zdString", ""));
		click(list(q, R.id.list_query_history), 0);
		type(q, R.id.edit_query_bus_zd_text, "北京南站");
		q.findViewById(R.id.btn_query).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
		follow(q, OffTimeActivity.class);
		assertFalse(new File(GongJiaoHelpClass.getSDPath() + "/gongjiao/download/beijing.db").exists());
	}

	/** Without a network the downloaded database answers, whatever the switch says. */
	@Test
	public void withoutANetworkTheCityDatabaseAnswers() throws Exception {
		offline();
		Storage.saveString(app, "off_time", "no");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		QueryToLineActivity q = start(QueryToLineActivity.class, new Intent());
		type(q, R.id.edit_query_line_text, "15");
		assertTrue(row(filled(list(q, R.id.list_query_info)), 0).contains("15路"));
		LineInfoActivity a = start(LineInfoActivity.class, line("bj_15_0", "15路"));
		assertEquals(10, filled(list(a, R.id.line_info_list)).getAdapter().getCount());
		a.findViewById(R.id.btn_line_map).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		StationInfoActivity st = start(StationInfoActivity.class, new Intent().putExtra("stationId", "bj_s5").putExtra("stationName", "西单"));
		assertEquals(4, filled(list(st, R.id.station_info_list)).getAdapter().getCount());
		Activity host = start(BusLineActivity.class, ride("西单", "bj_s5", "北京南站", "bj_s20"));
		TestHost.idleUntil(() -> ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0) instanceof ListView);
		assertTrue(all(filled((ListView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0))).contains("换乘两次"));
	}

	// ---- O13

	private static void delete(ListView l, int pos) {
		l.getAdapter().getView(pos, null, l).findViewById(R.id.del_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
	}

	@Test
	public void favouritesListedOpenedAndDeleted() throws Exception {
		offline();
		BusTransferDAO plans = new BusTransferDAO(app);
		plans.addModel(new BusTransfer("西单", "bj_s5", "北京南站", "bj_s20", "换乘一次", "0", "22路/103路 → 宣武门 → 15路", "zaixian"));
		plans.addModel(new BusTransfer("西单", "bj_s5", "宣武门", "bj_s16", "直达", "0", "22路 1站", "lixian"));
		LineAndStationDAO ls = new LineAndStationDAO(app);
		ls.addModel(new LineAndStation("bj_15_0", "15路", "line"));
		ls.addModel(new LineAndStation("bj_s5", "西单", "station"));

		CollectIndexActivity a = start(CollectIndexActivity.class, new Intent());
		ListView bus = filled(CollectBusFragment.listView);
		assertEquals(2, bus.getAdapter().getCount());
		assertTrue(row(bus, 0), row(bus, 0).contains("西单 → 北京南站"));
		for (int i = 0; i < 2; i++) {
			click(bus, i);
			BusLineInfoActivity d = follow(a, BusLineInfoActivity.class);
			ViewGroup layout = (ViewGroup) d.findViewById(R.id.line_info_layout);
			TestHost.idleUntil(() -> layout.getChildCount() == 1);
			assertTrue(texts(layout).contains(i == 0 ? "换乘 宣武门" : "22路 1站"));
		}
		delete(bus, 0);
		assertEquals(1, CollectBusFragment.listView.getAdapter().getCount());
		delete(CollectBusFragment.listView, 0);
		assertEquals(View.VISIBLE, CollectBusFragment.nodata_image.getVisibility());
		assertTrue(plans.findByAll().isEmpty());

		ListView saved = filled(CollectLineAndStationFragment.listView);
		assertEquals(2, saved.getAdapter().getCount());
		click(saved, 0);
		assertEquals("bj_15_0", follow(a, LineInfoActivity.class).getIntent().getStringExtra("id"));
		click(saved, 1);
		assertEquals("bj_s5", follow(a, StationInfoActivity.class).getIntent().getStringExtra("stationId"));
		delete(saved, 0);
		assertEquals(1, CollectLineAndStationFragment.listView.getAdapter().getCount());
		assertEquals("station", ls.findAll().get(0).getType());
	}
}
