/*
 * Robolectric tests for the older screens: the IndexViewPagerActivity home (located address,
 * weather, tabs, sliding menu), the city chooser and offline-database prompt, WeatherActivity with
 * its city list, MoreActivity's settings, and the metro pages. Screens read the current city from
 * the Storage keys cityId, cityName and cityLetter when they are created, so tests write them with
 * city() before start(). Navigation is followed by popping the intent a screen fired from its
 * Robolectric shadow and building the next activity from it. Location, weather and update checks
 * finish asynchronously, so tests wait on their visible result through TestHost.idleUntil.
 */
package com.eldera.gongjiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.eldera.gongjiao.db.AddWeatherDAO;
import com.eldera.gongjiao.help.GongJiaoHelpClass;
import com.eldera.gongjiao.help.Storage;
import com.eldera.gongjiao.model.AddWeather;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import stubs.StubServer;

/** Older version: home (IndexViewPagerActivity), weather, More settings, metro (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class OlderHomeJobsTest {
	/**
	 * Application context used for Storage, the DAOs and explicit intents.
	 */
	private Context app;

	@Before
	public void setUp() {
		TestHost.start();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Writes the three keys the screens read for the current city, for example city("1", "北京",
	 * "beijing").
	 */
	private void city(String id, String name, String letter) {
		Storage.saveString(app, "cityId", id);
		Storage.saveString(app, "cityName", name);
		Storage.saveString(app, "cityLetter", letter);
	}

	private <T extends Activity> ActivityController<T> start(Class<T> screen, Intent in) {
		// A null intent becomes an explicit one for the screen. setup() runs create, start and
		// resume before the test touches views.
		return Robolectric.buildActivity(screen, in == null ? new Intent(app, screen) : in).setup();
	}

	private IndexViewPagerActivity home() {
		return start(IndexViewPagerActivity.class, null).get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String next(Activity a) {
		// Pops the next started intent, so two calls in a row see two different launches. Throws
		// if nothing was started.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homeShowsLocatedAddressTodaysWeatherAndThreeTabs() {
		city("1", "北京", "beijing");
		TestHost.fix(39.9087, 116.3975);
		IndexViewPagerActivity a = home();
		// The location line and the weather line arrive separately, so both conditions must hold
		// before the asserts.
		TestHost.idleUntil(() -> text(a, R.id.location_text).startsWith("我的位置：")
				&& text(a, R.id.index_weather_state).contains("℃"));
		// Shows the weather state, two spaces, then the low~high range.
		assertEquals("晴  -3~9℃", text(a, R.id.index_weather_state));
		assertEquals("北京", Storage.getString(app, "locationCityName"));
		// The home also stores the day's weather under the city id, with an icon URL ending in
		// 00.png.
		AddWeather saved = new AddWeatherDAO(app).findById("1").get(0);
		assertEquals("-3~9℃", saved.getCelsius());
		assertTrue(saved.getIcon().matches("http://.*/00\\.png"));

		RadioGroup tabs = (RadioGroup) a.findViewById(R.id.tab_content);
		// The radio buttons' labels, joined in order, spell the three tabs.
		String labels = "";
		for (int i = 0; i < tabs.getChildCount(); i++) {
			labels += ((TextView) tabs.getChildAt(i)).getText();
		}
		assertEquals("换乘线路站点", labels);
		tabs.getChildAt(2).performClick();
		// vPager is static, so it is read from the class rather than the instance.
		assertEquals(2, IndexViewPagerActivity.vPager.getCurrentItem());
	}

	@Test
	public void homeWithoutACityOpensTheChooserWithTheLocatedCity() {
		// No cityId is saved here, so the home opens the chooser and passes the located city name
		// as an extra.
		Storage.saveString(app, "locationCityName", "杭州");
		Intent chooser = shadowOf(home()).getNextStartedActivity();
		assertEquals(ChooseCityActivity.class.getName(), chooser.getComponent().getClassName());
		assertEquals("杭州", chooser.getStringExtra("location_city_name"));
	}

	@Test
	public void homeOffersTheCitysOfflineDatabaseUntilToldNotTo() {
		city("1", "北京", "beijing");
		IndexViewPagerActivity a = home();
		// The home prompts for the current city's database while beijing.db is absent.
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("您还没有下载当前城市的离线包,是否前往下载?", ((TextView) prompt.findViewById(R.id.dialog_text)).getText().toString());
		prompt.findViewById(R.id.dialog_ok_btn).performClick();
		assertEquals(OffTimeActivity.class.getName(), next(a));
		home();
		// A second home prompts again; this time the prompt is cancelled.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_btn).performClick();
		Dialog last = ShadowDialog.getLatestDialog();
		home();
		// A third home shows no new dialog: the latest one is still the same object, so the cancel
		// is remembered.
		assertTrue(ShadowDialog.getLatestDialog() == last);
	}

	@Test
	public void menuOpensWeatherFavouritesAndMore() throws Exception {
		city("1", "北京", "beijing");
		// off_time set to "yes" makes the menu's state line read offline.
		Storage.saveString(app, "off_time", "yes");
		ActivityController<IndexViewPagerActivity> c = start(IndexViewPagerActivity.class, null);
		IndexViewPagerActivity a = c.get();
		// the menu leaves a third of the screen beside it
		assertEquals(GongJiaoHelpClass.getWidth(app) / 3, ((FrameLayout.LayoutParams) a.getSlidingMenu().getMenu().getLayoutParams()).rightMargin);
		assertEquals("当前状态:离线", text(a, R.id.state));
		a.findViewById(R.id.left_btn2).performClick();
		assertEquals(WeatherActivity.class.getName(), next(a));
		a.findViewById(R.id.left_btn3).performClick();
		assertEquals(CollectIndexActivity.class.getName(), next(a));
		a.findViewById(R.id.left_btn4).performClick();
		assertEquals(MoreActivity.class.getName(), next(a));
		// a destroyed home (e.g. turned) leaves no listener on the application's location client
		c.pause().stop().destroy();
		// listeners is a private field of LocationClient, read by reflection on the application's
		// shared mLocClient.
		Field listeners = LocationClient.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		assertFalse(((List<?>) listeners.get(((DemoApplication) app).mLocClient)).contains(a.myListener));
	}

	@Test
	public void mostRecentQueryRowReopensTheTransfer() {
		city("1", "北京", "beijing");
		Storage.saveString(app, "locationCityName", "北京");
		Storage.saveString(app, "latelyName", "天安门东-北京西站");
		// latelyName holds "start-end" and latelyId holds start id, end id and a trailing 0, split
		// on "-".
		Storage.saveString(app, "latelyId", "12-34-0");
		ActivityController<IndexViewPagerActivity> home = start(IndexViewPagerActivity.class, null);
		IndexViewPagerActivity a = home.get();
		assertEquals("从  天安门东\n到  北京西站", text(a, R.id.lately_text));
		a.findViewById(R.id.lately_layout).performClick();
		Intent ride = shadowOf(a).getNextStartedActivity();
		assertEquals(BusLineActivity.class.getName(), ride.getComponent().getClassName());
		// The start id is the first part of latelyId, and the end name is the second part of
		// latelyName.
		assertEquals("12", ride.getStringExtra("qdId"));
		assertEquals("北京西站", ride.getStringExtra("zdString"));
		// closed, the home leaves no receiver of its location name behind
		home.destroy();
		// After destroy no receiver is left for the "setLocationName" action.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("setLocationName")).isEmpty());
	}

	/** A finger pulling the view down from its top. */
	private static void pullDown(View v) {
		// Every event shares one timestamp. The finger goes down at y=10, moves from 30 to 790 in
		// steps of 20, and is lifted at 800.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 800; y += 20) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
	}

	@Test
	public void weatherShowsTodayAndComingDaysAndPullRefreshes() {
		city("7", "杭州", "hangzhou");
		WeatherActivity w = start(WeatherActivity.class, null).get();
		LinearLayout days = (LinearLayout) w.findViewById(R.id.lately_weather_layout);
		// Five day rows mean the forecast has been drawn.
		TestHost.idleUntil(() -> days.getChildCount() == 5);
		assertEquals("杭州", text(w, R.id.city_name));
		assertEquals("17", text(w, R.id.celsius));
		assertEquals("湿度85%", text(w, R.id.humidity));
		assertEquals("今天", ((TextView) days.getChildAt(0).findViewById(R.id.time)).getText().toString());
		assertEquals("19°", ((TextView) days.getChildAt(0).findViewById(R.id.day_celsius)).getText().toString());

		((TextView) w.findViewById(R.id.celsius)).setText("");
		PullToRefreshScrollView pull = (PullToRefreshScrollView) w.findViewById(R.id.pull_refresh_scrollview);
		pullDown(pull);
		// Also waits for the refresh to end, so the row count is checked after the refreshed data
		// is drawn.
		TestHost.idleUntil(() -> text(w, R.id.celsius).equals("17") && !pull.isRefreshing());
		assertEquals(5, days.getChildCount());
	}

	@Test
	public void weatherCityListAddsShowsAndDeletesACity() {
		city("1", "北京", "beijing");
		// Stored as "广州市"; the chooser shows it without the 市 suffix, as the assert below checks.
		Storage.saveString(app, "locationCityName", "广州市");
		AddWeather beijing = new AddWeather();
		beijing.setCityId("1");
		beijing.setCityName("北京");
		beijing.setIcon("http://www.busapp.example/asset/weather/icon/day/00.png");
		beijing.setCelsius("-3~9℃");
		// 北京 is saved up front, so the popup list starts with one row.
		new AddWeatherDAO(app).addModel(beijing);
		ActivityController<WeatherActivity> c = start(WeatherActivity.class, null);
		WeatherActivity w = c.get();
		w.findViewById(R.id.choose_city_btn).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView list = (ListView) pop.findViewById(R.id.city_listview);
		assertEquals(1, list.getAdapter().getCount());

		pop.findViewById(R.id.add_city).performClick();
		WeatherChooseCityActivity choose = start(WeatherChooseCityActivity.class, shadowOf(w).getNextStartedActivity()).get();
		ExpandableListView provinces = (ExpandableListView) choose.findViewById(R.id.list);
		// the located city in a group of its own, 北京 still listed under its own group
		assertEquals("定位城市 广州", provinces.getExpandableListAdapter().getGroup(0) + " " + provinces.getExpandableListAdapter().getChild(0, 0));
		provinces.expandGroup(1);
		// Child (1, 0) is 北京, which is already saved, so picking it again only toasts.
		provinces.performItemClick(null, provinces.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		assertEquals("您已经选择了该城市!", ShadowToast.getTextOfLatestToast());
		provinces.expandGroup(2); // 上海: a city without bus data has its weather too
		provinces.performItemClick(null, provinces.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)), 0);
		// Picking a new city fetches its weather, and the chooser finishes once it is stored.
		TestHost.idleUntil(choose::isFinishing);
		// 上海 is stored under city id "2".
		assertEquals("4~10℃", new AddWeatherDAO(app).findById("2").get(0).getCelsius());

		// Pause and resume make WeatherActivity reload the saved cities, so the popup list grows
		// to two.
		c.pause().resume();
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 0);
		// Selecting row 1 loads that city's weather; the saved icon is updated to 02.png.
		TestHost.idleUntil(() -> text(w, R.id.celsius).equals("8"));
		assertEquals("上海", text(w, R.id.city_name));
		assertTrue(new AddWeatherDAO(app).findById("2").get(0).getIcon().matches("http://.*/02\\.png"));

		// A fresh view of row 1 is built to reach its delete button, then the delete is confirmed.
		list.getAdapter().getView(1, null, list).findViewById(R.id.del_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
		assertEquals(0, new AddWeatherDAO(app).findById("2").size());
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void aFailedWeatherRequestClosesTheLoadingDialog() {
		start(WeatherActivity.class, null); // no city chosen yet: the server knows no city ""
		// The loading dialog is static on GongJiaoHelpClass; a failed request must still close it.
		TestHost.idleUntil(() -> !GongJiaoHelpClass.dlg.isShowing());
		Storage.saveString(app, "locationCityName", "香港"); // located outside city.txt: no id
		WeatherChooseCityActivity choose = start(WeatherChooseCityActivity.class, null).get();
		ExpandableListView provinces = (ExpandableListView) choose.findViewById(R.id.list);
		// Child (0, 0) is the located city; it has no id, so its weather request fails.
		provinces.performItemClick(null, provinces.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		assertTrue(GongJiaoHelpClass.dlg.isShowing());
		TestHost.idleUntil(() -> !GongJiaoHelpClass.dlg.isShowing());
		// After the failure the chooser stays open.
		assertFalse(choose.isFinishing());
	}

	@Test
	public void moreChoosesTheLocatedCityForTheOlderScreens() {
		city("7", "杭州", "hangzhou");
		Storage.saveString(app, "locationCityName", "北京");
		ActivityController<MoreActivity> c = start(MoreActivity.class, null);
		// The current city is 杭州 and the located one is 北京; layou1 opens the chooser.
		c.get().findViewById(R.id.layou1).performClick();
		ChooseCityActivity choose = start(ChooseCityActivity.class, shadowOf(c.get()).getNextStartedActivity()).get();
		TestHost.idleUntil(() -> text(choose, R.id.location_city).equals("北京"));
		choose.findViewById(R.id.location_city).performClick();
		// Tapping the located city stores its id and letter as the current city.
		assertEquals("1", Storage.getString(app, "cityId"));
		assertEquals("beijing", Storage.getString(app, "cityLetter"));
		// Resume refreshes More's city label from Storage.
		c.pause().resume();
		assertEquals("当前城市:北京", text(c.get(), R.id.city_name));
	}

	@Test
	public void moreSwitchesBetweenOnlineAndOffline() {
		MoreActivity m = start(MoreActivity.class, null).get();
		// Each click toggles off_time between "yes" and "no" and toasts the new state.
		m.findViewById(R.id.layou3).performClick();
		assertEquals("yes", Storage.getString(app, "off_time"));
		assertEquals("当前状态已切换为离线", ShadowToast.getTextOfLatestToast());
		m.findViewById(R.id.layou3).performClick();
		assertEquals("no", Storage.getString(app, "off_time"));
		assertEquals("当前状态已切换为在线", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreChecksForUpdates() {
		MoreActivity m = start(MoreActivity.class, null).get();
		m.findViewById(R.id.layou5).performClick();
		// StubServer offers the app's own version here, so the check reports it is current.
		TestHost.idleUntil(() -> "当前为最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// Reset in finally, so later tests see version 1.0 again even if an assert fails.
		StubServer.setOfferedVersion("2.0");
		try {
			m.findViewById(R.id.layou5).performClick();
			TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("版本2.0"));
			// the home offers it too; a download refused by the signature check closes its progress
			Dialog more = ShadowAlertDialog.getLatestAlertDialog();
			home();
			TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != more);
			// The positive button starts the download; the progress dialog is the latest dialog
			// once the main thread has settled.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			TestHost.settle(50);
			Dialog progress = ShadowDialog.getLatestDialog();
			TestHost.idleUntil(() -> "下载新版本失败".equals(ShadowToast.getTextOfLatestToast()));
			// A download that fails the signature check toasts and dismisses its progress dialog.
			assertFalse(progress.isShowing());
		} finally {
			StubServer.setOfferedVersion("1.0");
		}
	}

	@Test
	public void moreOpensFeedbackAndAbout() {
		MoreActivity m = start(MoreActivity.class, null).get();
		m.findViewById(R.id.layou6).performClick();
		assertEquals(TicklingActivity.class.getName(), next(m));
		m.findViewById(R.id.layou7).performClick();
		// About shows the version the wait above reported as current.
		assertEquals("版本 1.0", text(start(AboutActivity.class, shadowOf(m).getNextStartedActivity()).get(), R.id.version_name));
	}

	@Test
	public void moreSetsThePickedImageAsHomeBackground() throws Exception {
		MoreActivity m = start(MoreActivity.class, null).get();
		m.findViewById(R.id.choose_image).performClick();
		ChooseIndexBgActivity bg = start(ChooseIndexBgActivity.class, shadowOf(m).getNextStartedActivity()).get();
		// An 8×8 PNG in the cache directory is the picked image.
		File picked = new File(app.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		((ViewGroup) ((ViewGroup) bg.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
		Intent pick = shadowOf(bg).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Returning RESULT_OK with the file's URI makes ChooseIndexBgActivity store the image and
		// finish.
		shadowOf(bg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertTrue(bg.isFinishing());
		city("1", "北京", "beijing");
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) home().findViewById(R.id.index_bg_image)).getDrawable();
		// A width of 8 proves the home draws the picked image and not a bundled one.
		assertEquals(8, shown.getBitmap().getWidth());
	}

	@Test
	public void metroButtonChoosesACityAndOpensItsSubwayPage() {
		city("3", "广州", "guangzhou");
		IndexViewPagerActivity a = home();
		a.findViewById(R.id.metro_btn).performClick();
		MetroActivity metro = start(MetroActivity.class, shadowOf(a).getNextStartedActivity()).get();
		((ListView) ((ViewGroup) metro.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 3, 0);
		SubwayLineActivity subway = start(SubwayLineActivity.class, shadowOf(metro).getNextStartedActivity()).get();
		assertEquals("广州地铁图", text(subway, R.id.subway_name));
		assertEquals("http://www.gongjiao.com", shadowOf((WebView) subway.findViewById(R.id.subway_webview)).getLastLoadedUrl());
	}
}
