/*
 * Drives MainActivity and ChooseCityActivity under Robolectric through the start-up jobs. A
 * location fix turns into a city, its weather and air quality, and four tabs that swap panels. A
 * city chosen by hand or from the hot-city grid is stored and outlives later fixes. A newer
 * version offered by StubServer is downloaded and installed only when signed like the app. A
 * second back press inside the time window leaves. Every test starts the host through host and
 * ends in offerInstalledVersion, so a raised offered version never carries into the next test.
 */
package com.eldera.gongjiao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldera.android.gj_query.help.Storage;
import com.eldera.gongjiao.sortlistviewhelp.SideBar;
import com.eldera.gongjiao.sortlistviewhelp.SortModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.StubServer;

/** The start (location, city, weather, tabs), choosing a city, the update check and leaving (jobs C1-C3, C24, C29). */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/**
	 * Runs before each test, so StubServer is up and external storage reads as mounted before any
	 * activity is built.
	 */
	@Before
	public void host() {
		TestHost.start();
	}

	@After
	public void offerInstalledVersion() {
		// The update test expects no dialog while "1.0" is offered, so any test that raises the
		// offered version must be undone here.
		StubServer.setOfferedVersion("1.0");
	}

	private static MainActivity start(double lat, double lon) {
		// The fix is given before the activity is built, so the first location report the app asks
		// for already finds it.
		TestHost.fix(lat, lon);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Returns only once the weather block is visible, so callers can read the city and the
		// weather at once; idleUntil throws an AssertionError after about 10 seconds.
		TestHost.idleUntil(() -> a.findViewById(R.id.weather_layout).getVisibility() == View.VISIBLE);
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void startLocatesCityShowsItsWeatherAndTabsSwitch() {
		MainActivity a = start(39.9087, 116.3975); // 天安门
		Context c = a.getApplicationContext();
		assertEquals("北京", text(a, R.id.city_text));
		assertEquals("1|北京|beijing", Storage.getString(c, "city_id") + "|" + Storage.getString(c, "city_Name") + "|"
				+ Storage.getString(c, "city_pinying"));
		assertEquals("北京市东城区东长安街", Storage.getString(c, "location_address"));
		assertEquals("-3~9℃ / 晴", text(a, R.id.index_weather_state));
		assertEquals("空气质量: 良 ", text(a, R.id.index_weather_aqi_ltft_text) + text(a, R.id.index_weather_aqi));
		// The air-quality badge is checked by the drawable resource it was built from; for this
		// fix 良 maps to weather_quality_color2.
		assertEquals(R.drawable.weather_quality_color2,
				shadowOf(a.findViewById(R.id.index_weather_aqi).getBackground()).getCreatedFromResId());
		// The icon arrives after the weather text, so it gets its own wait instead of being read
		// at once.
		TestHost.idleUntil(() -> ((android.widget.ImageView) a.findViewById(R.id.index_weather_icon)).getDrawable() != null);

		int[] tabs = { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4 };
		int[] views = { R.id.qd, R.id.line_name, R.id.station_name, R.id.user_layout };
		// The order 1, 3, 2, 0 leaves each tab from a different neighbour and ends back on the
		// first tab. Each pass checks that only the clicked tab is selected and only its panel is
		// shown.
		for (int t : new int[] { 1, 3, 2, 0 }) {
			a.findViewById(tabs[t]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < 4; i++) {
				assertEquals(i == t, a.findViewById(tabs[i]).isSelected());
				View v = a.findViewById(views[i]);
				// A panel view that is absent counts as not shown, so a missing view passes only
				// for tabs that are not selected.
				assertEquals(i == t, v != null && v.isShown());
			}
			// The weather header stays on for every tab except index 3, whose panel is
			// user_layout.
			assertEquals(t != 3, a.findViewById(R.id.index_weather_layout).isShown());
		}
	}

	@Test
	public void chooseCityByHandIsKeptAndRefreshesHeaderAndWeather() {
		MainActivity main = start(39.9087, 116.3975);
		main.findViewById(R.id.city_text).performClick();
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(ChooseCityActivity.class.getName(), i.getComponent().getClassName());
		ChooseCityActivity cc = Robolectric.buildActivity(ChooseCityActivity.class, i).setup().get();
		ListView list = cc.findViewById(R.id.country_lvcountry);
		TestHost.idleUntil(() -> list.getAdapter() != null);
		assertEquals("北京", text(cc, R.id.location_city));
		assertEquals(7, ((GridView) cc.findViewById(R.id.gridview)).getAdapter().getCount());
		List<String> names = new ArrayList<String>();
		// Starts at 1 because position 0 is the list header, which holds no SortModel.
		for (int p = 1; p < list.getCount(); p++) {
			names.add(((SortModel) list.getItemAtPosition(p)).getCity().getName());
		}
		assertEquals(Arrays.asList("北京", "成都", "佛山", "广州", "杭州", "绵阳", "宁波", "南京", "上海", "深圳", "苏州",
				"温州", "无锡", "珠海"), names);

		list.performItemClick(list.getChildAt(0), 0, 0); // the header row picks no city
		assertFalse(cc.isFinishing());

		SideBar bar = cc.findViewById(R.id.sidrbar);
		// A touch at 8.5/27 of the bar's height falls in the middle of the ninth of 27 equal
		// slots, the one the next assertion expects to be "H".
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 8.5f / 27, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("H", text(cc, R.id.dialog));
		// Five rows come before 杭州: the header, then 北京, 成都, 佛山 and 广州, so jumping to H scrolls it
		// to position 5.
		assertEquals(5, list.getFirstVisiblePosition()); // header, then 北京 成都 佛山 广州 杭州
		// Clicking 杭州 at position 5 must finish the chooser, unlike the header click above.
		list.performItemClick(list.getChildAt(0), 5, 5);
		assertTrue(cc.isFinishing());

		// MainActivity picks up the new city asynchronously, so the test waits for 杭州's weather
		// text before reading the header.
		TestHost.idleUntil(() -> text(main, R.id.index_weather_state).equals("12~19℃ / 小雨"));
		assertEquals("杭州", text(main, R.id.city_text));
		assertEquals("7", Storage.getString(main, "city_id"));
		// the next location fix (every 60 s) keeps the chosen city
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		// Gives background work started by that fix time to write over the stored city, if it were
		// going to.
		TestHost.settle(500);
		assertEquals("杭州", text(main, R.id.city_text));
		assertEquals("7|杭州", Storage.getString(main, "city_id") + "|" + Storage.getString(main, "city_Name"));
	}

	@Test
	public void hotCityAndLocatedCityCanBePicked() {
		Intent i = new Intent().putExtra("location_city_name", "广州市");
		ChooseCityActivity cc = Robolectric.buildActivity(ChooseCityActivity.class, i).setup().get();
		GridView grid = cc.findViewById(R.id.gridview);
		TestHost.idleUntil(() -> grid.getAdapter() != null);
		// Position 4 of the hot-city grid, whose click stores id 7 with the pinyin hangzhou.
		grid.performItemClick(null, 4, 4); // 杭州 in rm_city.txt
		assertEquals("7|杭州|hangzhou", Storage.getString(cc, "city_id") + "|" + Storage.getString(cc, "city_Name") + "|"
				+ Storage.getString(cc, "city_pinying"));
		// The located city arrives as "广州市" in the intent, yet the stored name is "广州" with id 3,
		// so the 市 suffix does not reach storage.
		cc.findViewById(R.id.location_city).performClick();
		assertEquals("3|广州", Storage.getString(cc, "city_id") + "|" + Storage.getString(cc, "city_Name"));
	}

	@Test
	public void updateCheckOffersNewerVersionDownloadsAndInstalls() throws Exception {
		// With "1.0" offered, a normal start plus 500 ms of settling must raise no update dialog.
		MainActivity same = start(23.1059, 113.3245);
		TestHost.settle(500);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		same.finish();

		StubServer.setOfferedVersion("2.0");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The install intent checked below must point at this file's path.
		File apk = MeTabJobsTest.signedApk(a, "2.0");
		TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog message joins the version and its numbered notes with newlines.
		assertEquals("版本2.0\n1.修复若干问题\n2.更新线路数据", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestHost.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		// The file's contents show it was written from the server's download path for version 2.0.
		assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").contains("stub apk /app/download/gongjiao2.0.apk"));

		// a newer apk already downloaded is installed at once
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A fresh start with that apk already on disk goes straight to the install intent, with no
		// dialog click.
		TestHost.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(apk.getPath(), shadowOf(again).getNextStartedActivity().getData().getPath());
		// one not signed like this app is deleted and reported, never installed
		shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).signatures = new Signature[] { new Signature("0d0e0f") };
		MainActivity foreign = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestHost.idleUntil(() -> "下载新版本失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(apk.exists());
		assertNull(shadowOf(foreign).getNextStartedActivity());
	}

	@Test
	public void backTwiceWithinOneAndAHalfSecondsLeaves() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		a.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// 1600 ms is longer than the 1.5 s window, so the second press counts as a first press
		// again and shows a second toast.
		Thread.sleep(1600);
		a.dispatchKeyEvent(back);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

		// This security manager turns System.exit into a SecurityException, so the JVM survives
		// the exit. The empty checkPermission lets every other check pass. The finally block
		// removes the manager so later tests run normally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			a.dispatchKeyEvent(back);
			fail("the app should exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// The process was killed and the activity never marked finishing, so leaving goes through
		// killing the process and exit(0), not finish().
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertFalse(a.isFinishing());
	}
}
