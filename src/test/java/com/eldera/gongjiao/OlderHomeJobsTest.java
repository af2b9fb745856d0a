package com.eldera.gongjiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import java.io.File;
import java.io.FileOutputStream;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.StubServer;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldera.gongjiao.db.AddWeatherDAO;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.eldera.gongjiao.help.Storage;
import com.eldera.gongjiao.model.AddWeather;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Jobs of the older version: home, weather, settings, metro (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class OlderHomeJobsTest {
	private Context app;

	@Before
	public void setUp() {
		TestHost.start();
		app = RuntimeEnvironment.getApplication();
	}

	private void city(String id, String name, String letter) {
		Storage.saveString(app, "cityId", id);
		Storage.saveString(app, "cityName", name);
		Storage.saveString(app, "cityLetter", letter);
	}

	private IndexViewPagerActivity home() {
		return Robolectric.buildActivity(IndexViewPagerActivity.class,
				new Intent(app, IndexViewPagerActivity.class)).setup().get();
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsLocatedAddressTodaysWeatherAndThreeTabs() {
		city("1", "北京", "beijing");
		TestHost.fix(39.9087, 116.3975);
		IndexViewPagerActivity a = home();
		TestHost.idleUntil(() -> text(a, R.id.location_text).startsWith("我的位置：")
				&& text(a, R.id.index_weather_state).contains("℃"));
		assertEquals("晴  -3~9℃", text(a, R.id.index_weather_state));
		assertEquals(" 良 ", text(a, R.id.index_weather_aqi));
		assertEquals("北京", Storage.getString(app, "locationCityName"));
		ArrayList<AddWeather> saved = new AddWeatherDAO(app).findById("1");
		assertEquals(1, saved.size());
		assertEquals("-3~9℃", saved.get(0).getCelsius());
		assertTrue(saved.get(0).getIcon().endsWith("/00.png"));

		RadioGroup tabs = (RadioGroup) a.findViewById(R.id.tab_content);
		assertEquals(3, tabs.getChildCount());
		assertEquals("换乘", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		assertEquals("线路", ((RadioButton) tabs.getChildAt(1)).getText().toString());
		assertEquals("站点", ((RadioButton) tabs.getChildAt(2)).getText().toString());
		tabs.getChildAt(2).performClick();
		TestHost.settle(100);
		assertEquals(2, IndexViewPagerActivity.vPager.getCurrentItem());
	}

	@Test
	public void menuOpensWeatherFavouritesAndMore() {
		city("1", "北京", "beijing");
		Storage.saveString(app, "off_time", "yes");
		IndexViewPagerActivity a = home();
		TestHost.settle(200);
		assertEquals("当前状态:离线", text(a, R.id.state));
		int[] entries = { R.id.left_btn2, R.id.left_btn3, R.id.left_btn4 };
		Class<?>[] screens = { WeatherActivity.class, CollectIndexActivity.class, MoreActivity.class };
		for (int i = 0; i < entries.length; i++) {
			a.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void mostRecentQueryRowReopensTheTransfer() {
		city("1", "北京", "beijing");
		Storage.saveString(app, "locationCityName", "北京");
		Storage.saveString(app, "latelyName", "天安门东-北京西站");
		Storage.saveString(app, "latelyId", "12-34-0");
		IndexViewPagerActivity a = home();
		TestHost.settle(200);
		assertEquals("从  天安门东\n到  北京西站", text(a, R.id.lately_text));
		a.findViewById(R.id.lately_layout).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(BusLineActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("12", next.getStringExtra("qdId"));
		assertEquals("北京西站", next.getStringExtra("zdString"));
	}
	private WeatherActivity weather() {
		return Robolectric.buildActivity(WeatherActivity.class, new Intent(app, WeatherActivity.class)).setup().get();
	}

	@Test
	public void weatherShowsTodayAndComingDaysAndPullRefreshes() {
		city("7", "杭州", "hangzhou");
		WeatherActivity w = weather();
		LinearLayout days = (LinearLayout) w.findViewById(R.id.lately_weather_layout);
		TestHost.idleUntil(() -> days.getChildCount() == 5);
		assertEquals("杭州", text(w, R.id.city_name));
		assertEquals("17", text(w, R.id.celsius));
		assertEquals("小雨", text(w, R.id.state));
		assertEquals("湿度85%", text(w, R.id.humidity));
		assertEquals("优", text(w, R.id.quality));
		assertEquals("今天", ((TextView) days.getChildAt(0).findViewById(R.id.time)).getText().toString());
		assertEquals("19°", ((TextView) days.getChildAt(0).findViewById(R.id.day_celsius)).getText().toString());

		((TextView) w.findViewById(R.id.celsius)).setText("");
		PullToRefreshScrollView pull = (PullToRefreshScrollView) w.findViewById(R.id.pull_refresh_scrollview);
		pullDown(pull);
		TestHost.idleUntil(() -> text(w, R.id.celsius).equals("17") && !pull.isRefreshing());
		assertEquals(5, days.getChildCount());
	}

	/** A finger pulling the view down from its top. */
	private static void pullDown(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 800; y += 20) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
	}

	@Test
	public void weatherCityListAddsShowsAndDeletesACity() {
		city("1", "北京", "beijing");
		AddWeather beijing = new AddWeather();
		beijing.setCityId("1");
		beijing.setCityName("北京");
		beijing.setIcon("http://www.busapp.example/asset/weather/icon/day/00.png");
		beijing.setCelsius("-3~9℃");
		new AddWeatherDAO(app).addModel(beijing);
		ActivityController<WeatherActivity> c = Robolectric.buildActivity(WeatherActivity.class,
				new Intent(app, WeatherActivity.class)).setup();
		WeatherActivity w = c.get();
		w.findViewById(R.id.choose_city_btn).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView list = (ListView) pop.findViewById(R.id.city_listview);
		assertEquals(1, list.getAdapter().getCount());

		pop.findViewById(R.id.add_city).performClick();
		Intent add = shadowOf(w).getNextStartedActivity();
		WeatherChooseCityActivity choose = Robolectric.buildActivity(WeatherChooseCityActivity.class, add).setup().get();
		ExpandableListView provinces = (ExpandableListView) choose.findViewById(R.id.list);
		provinces.expandGroup(2);
		int flat = provinces.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0));
		provinces.performItemClick(null, flat, 0);
		TestHost.idleUntil(choose::isFinishing);
		ArrayList<AddWeather> added = new AddWeatherDAO(app).findById("3");
		assertEquals("广州", added.get(0).getCityName());
		assertEquals("18~26℃", added.get(0).getCelsius());

		c.pause().resume();
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 1, 0);
		TestHost.idleUntil(() -> text(w, R.id.celsius).equals("24"));
		assertEquals("广州", text(w, R.id.city_name));

		View row = list.getAdapter().getView(1, null, list);
		row.findViewById(R.id.del_btn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
		assertEquals(0, new AddWeatherDAO(app).findById("3").size());
		assertEquals(1, list.getAdapter().getCount());
	}
	private ActivityController<MoreActivity> more() {
		return Robolectric.buildActivity(MoreActivity.class, new Intent(app, MoreActivity.class)).setup();
	}

	@Test
	public void moreChoosesTheLocatedCityForTheOlderScreens() {
		city("7", "杭州", "hangzhou");
		Storage.saveString(app, "locationCityName", "北京");
		ActivityController<MoreActivity> c = more();
		c.get().findViewById(R.id.layou1).performClick();
		Intent in = shadowOf(c.get()).getNextStartedActivity();
		assertEquals("北京", in.getStringExtra("location_city_name"));
		ChooseCityActivity choose = Robolectric.buildActivity(ChooseCityActivity.class, in).setup().get();
		TestHost.idleUntil(() -> text(choose, R.id.location_city).equals("北京"));
		choose.findViewById(R.id.location_city).performClick();
		assertEquals("1", Storage.getString(app, "cityId"));
		assertEquals("beijing", Storage.getString(app, "cityLetter"));
		c.pause().resume();
		assertEquals("当前城市:北京", text(c.get(), R.id.city_name));
	}

	@Test
	public void moreSwitchesBetweenOnlineAndOffline() {
		MoreActivity m = more().get();
		m.findViewById(R.id.layou3).performClick();
		assertEquals("yes", Storage.getString(app, "off_time"));
		assertEquals("当前状态已切换为离线", ShadowToast.getTextOfLatestToast());
		m.findViewById(R.id.layou3).performClick();
		assertEquals("no", Storage.getString(app, "off_time"));
		assertEquals("当前状态已切换为在线", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreChecksForUpdates() {
		MoreActivity m = more().get();
		m.findViewById(R.id.layou5).performClick();
		TestHost.idleUntil(() -> "当前为最新版本".equals(ShadowToast.getTextOfLatestToast()));
		StubServer.setOfferedVersion("2.0");
		try {
			m.findViewById(R.id.layou5).performClick();
			TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("版本2.0"));
		} finally {
			StubServer.setOfferedVersion("1.0");
		}
	}

	@Test
	public void moreOpensFeedbackAndAbout() {
		MoreActivity m = more().get();
		m.findViewById(R.id.layou6).performClick();
		assertEquals(TicklingActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		m.findViewById(R.id.layou7).performClick();
		Intent about = shadowOf(m).getNextStartedActivity();
		assertEquals("版本 1.0", text(Robolectric.buildActivity(AboutActivity.class, about).setup().get(), R.id.version_name));
	}

	@Test
	public void moreSetsThePickedImageAsHomeBackground() throws Exception {
		city("1", "北京", "beijing");
		MoreActivity m = more().get();
		m.findViewById(R.id.choose_image).performClick();
		ChooseIndexBgActivity bg = Robolectric.buildActivity(ChooseIndexBgActivity.class,
				shadowOf(m).getNextStartedActivity()).setup().get();
		File picked = new File(app.getCacheDir(), "picked.png");
		Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(picked)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ViewGroup buttons = (ViewGroup) ((ViewGroup) bg.findViewById(android.R.id.content)).getChildAt(0);
		buttons.getChildAt(1).performClick();
		Intent pick = shadowOf(bg).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(bg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertTrue(bg.isFinishing());
		IndexViewPagerActivity a = home();
		Drawable shown = ((ImageView) a.findViewById(R.id.index_bg_image)).getDrawable();
		assertTrue(shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() != null);
	}

	@Test
	public void metroButtonChoosesACityAndOpensItsSubwayPage() {
		city("3", "广州", "guangzhou");
		IndexViewPagerActivity a = home();
		TestHost.settle(200);
		a.findViewById(R.id.metro_btn).performClick();
		Intent in = shadowOf(a).getNextStartedActivity();
		MetroActivity metro = Robolectric.buildActivity(MetroActivity.class, in).setup().get();
		ListView cities = (ListView) ((ViewGroup) metro.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("广州", ((TextView) cities.getAdapter().getView(3, null, cities).findViewById(R.id.nearby_line_name)).getText().toString());
		cities.performItemClick(null, 3, 0);
		SubwayLineActivity subway = Robolectric.buildActivity(SubwayLineActivity.class,
				shadowOf(metro).getNextStartedActivity()).setup().get();
		assertEquals("广州地铁图", text(subway, R.id.subway_name));
		assertEquals("http://www.gongjiao.com", shadowOf((WebView) subway.findViewById(R.id.subway_webview)).getLastLoadedUrl());
	}
}
