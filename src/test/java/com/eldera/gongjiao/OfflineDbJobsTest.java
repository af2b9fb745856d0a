/*
 * Drives the offline city database screen (OffTimeActivity) under Robolectric. Tests reach it from
 * MoreActivity's row, from MainActivity's fourth tab, or from MoreActivity's update prompt. They
 * click each city row's download, update and delete icons, then check which icon the row shows,
 * the toast text and the database file in the gongjiao/download folder under
 * GongJiaoHelpClass.getSDPath(). Rows are found by city name among the children the
 * ExpandableListView has drawn, so a city's group must be expanded before row() can find it. Each
 * test starts from TestHost.start() and the application context.
 */
package com.eldera.gongjiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldera.gongjiao.help.GongJiaoHelpClass;
import com.eldera.gongjiao.help.Storage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** More -> offline city databases (OffTimeActivity): download, update and delete per row (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class OfflineDbJobsTest {
	/**
	 * Application context used to build intents and to write Storage keys before a screen is
	 * created.
	 */
	private Context app;

	@Before
	public void setUp() {
		// Runs first in every test, before the application context is fetched.
		TestHost.start();
		app = RuntimeEnvironment.getApplication();
	}

	/** OffTimeActivity as MoreActivity's "离线数据" row opens it. */
	private OffTimeActivity offTime() {
		// Built with a full setup(), so MoreActivity is resumed and visible before its layou2 row
		// is clicked.
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class, new Intent(app, MoreActivity.class)).setup().get();
		more.findViewById(R.id.layou2).performClick();
		// getNextStartedActivity pops the intent MoreActivity fired, so OffTimeActivity is built
		// from the same intent the app sent.
		return Robolectric.buildActivity(OffTimeActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
	}

	private static File db(String letter) {
		// For example, db("beijing") gives <SD path>/gongjiao/download/beijing.db, the file the
		// screen writes and deletes.
		return new File(GongJiaoHelpClass.getSDPath() + "/gongjiao/download/" + letter + ".db");
	}

	/** The shown row of a city, found by its name. */
	private static View row(OffTimeActivity a, String name) {
		// Lets pending main-thread work run first, so a click's effect on the row icons is drawn
		// before the search.
		TestHost.settle(50);
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.list);
		// Only views the list has laid out are searched, so a child of a collapsed group ends in
		// the AssertionError below.
		for (int i = 0; i < list.getChildCount(); i++) {
			// Children without a zi_text view are skipped by the null check.
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.zi_text);
			if (t != null && t.getText().toString().equals(name)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static boolean shown(View row, int id) {
		// Throws a NullPointerException if the row has no view with this id.
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void downloadsACityDatabaseWithProgressThenDeletesIt() throws Exception {
		OffTimeActivity a = offTime();
		// 北京 is found without expanding anything, so its group is open when the screen starts.
		View beijing = row(a, "北京");
		assertTrue(shown(beijing, R.id.right_image));
		beijing.findViewById(R.id.right_image).performClick();
		ProgressBar pro = (ProgressBar) beijing.findViewById(R.id.pro);
		assertTrue(shown(beijing, R.id.pro));
		// The download runs off the main thread, and the "下载完成" toast marks its end.
		TestHost.idleUntil(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(pro.getMax() > 0);
		// A full bar (progress equal to a positive max) shows that progress was reported up to the
		// file's size.
		assertEquals(pro.getMax(), pro.getProgress());
		// ISO-8859-1 turns each byte into one char, so the SQLite header bytes can be compared as
		// text.
		assertTrue(new String(Files.readAllBytes(db("beijing").toPath()), "ISO-8859-1").startsWith("SQLite format 3"));
		// The row is looked up again because the list may rebind or replace its child views after
		// the download.
		beijing = row(a, "北京");
		assertTrue(shown(beijing, R.id.delete_image));
		assertFalse(shown(beijing, R.id.right_image) || shown(beijing, R.id.pro));

		beijing.findViewById(R.id.delete_image).performClick();
		// Deleting asks first; the file is gone only after the dialog's OK.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
		assertFalse(db("beijing").exists());
		beijing = row(a, "北京");
		assertTrue(shown(beijing, R.id.right_image));
		assertFalse(shown(beijing, R.id.delete_image));
	}

	@Test
	public void updateMarkReplacesTheCurrentCitysOldDatabase() throws Exception {
		// The current city is 广州 with an old saved time, so MoreActivity offers the update when it
		// starts.
		Storage.saveString(app, "cityLetter", "guangzhou");
		Storage.saveString(app, "guangzhou_time", "20200101000000");
		db("guangzhou").getParentFile().mkdirs();
		// Three bytes of "old" stand for an outdated local file; the size check below proves it
		// was replaced.
		try (FileOutputStream out = new FileOutputStream(db("guangzhou"))) {
			out.write("old".getBytes());
		}
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class, new Intent(app, MoreActivity.class)).setup().get();
		// The update prompt appears asynchronously, so the test waits until a dialog exists.
		TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("当前城市离线包有更新，是否前往更新?",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
		OffTimeActivity a = Robolectric.buildActivity(OffTimeActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.list);
		TestHost.idleUntil(() -> list.getExpandableListAdapter() != null);
		// 广州 sits in group 1, which must be expanded before row() can see it.
		list.expandGroup(1);
		View guangzhou = row(a, "广州");
		assertTrue(shown(guangzhou, R.id.update_image));
		assertFalse(shown(guangzhou, R.id.right_image) || shown(guangzhou, R.id.delete_image));
		guangzhou.findViewById(R.id.update_image).performClick();
		TestHost.idleUntil(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
		// A file over 1024 bytes can only be the downloaded database, since the one written above
		// held 3 bytes.
		assertTrue(db("guangzhou").length() > 1024);
		assertFalse(shown(guangzhou, R.id.update_image));
		assertTrue(shown(guangzhou, R.id.delete_image));
	}

	@Test
	public void aRunningDownloadKeepsOtherFilesTheScreenAndItsOwnFile() throws Exception {
		// Both 广州 and 深圳 get an old file: 广州 to show the update mark, 深圳 to have something to
		// delete.
		Storage.saveString(app, "cityLetter", "guangzhou");
		Storage.saveString(app, "guangzhou_time", "20200101000000");
		db("guangzhou").getParentFile().mkdirs();
		for (String letter : new String[] { "guangzhou", "shenzhen" }) {
			try (FileOutputStream out = new FileOutputStream(db(letter))) {
				out.write("old".getBytes());
			}
		}
		OffTimeActivity a = offTime();
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.list);
		TestHost.idleUntil(() -> list.getExpandableListAdapter() != null);
		list.expandGroup(1);
		// All three rows are taken before the download starts, because the test must not idle
		// until the download ends.
		View beijing = row(a, "北京"), guangzhou = row(a, "广州"), shenzhen = row(a, "深圳");
		ProgressBar pro = (ProgressBar) beijing.findViewById(R.id.pro);
		// no idling from here until the download's end: its message waits on the main thread
		beijing.findViewById(R.id.right_image).performClick();
		// 广州's update icon neither removes its file nor starts a second download
		guangzhou.findViewById(R.id.update_image).performClick();
		// The second click is refused with this toast while the first download runs.
		assertEquals("正在下载,请稍后!", ShadowToast.getTextOfLatestToast());
		assertTrue(db("guangzhou").exists());
		// deleting 深圳's file meanwhile leaves the download's end to 北京's row
		shenzhen.findViewById(R.id.delete_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
		// back asks first and leaves the screen open
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("有任务正在下载,是否继续返回？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText().toString());
		// The confirm dialog is left unanswered, so the activity stays open.
		assertFalse(a.isFinishing());
		// 北京's row rebound once its file is written does not write it again
		for (int i = 0; i < 500 && (pro.getMax() == 0 || pro.getProgress() < pro.getMax()); i++) {
			Thread.sleep(10);
		}
		// An extra pause so the download thread can post its end message before the rebind below.
		Thread.sleep(100);
		// Binding 北京's row again (group 0, child 0, no view to reuse) before the end message runs
		// still shows the progress bar.
		assertTrue(shown(list.getExpandableListAdapter().getChildView(0, 0, false, null, list), R.id.pro));
		// Only now is the main thread idled, so the end message runs and the completion toast
		// appears.
		TestHost.idleUntil(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
		TestHost.settle(200);
		assertTrue(new String(Files.readAllBytes(db("beijing").toPath()), "ISO-8859-1").startsWith("SQLite format 3"));
		// 深圳's row went back to the download icon after its delete, and the end of 北京's download
		// did not change it.
		assertTrue(shown(beijing, R.id.delete_image) && shown(shenzhen, R.id.right_image));
		assertFalse(shown(shenzhen, R.id.delete_image));
	}

	@Test
	public void meTabOfTheCurrentVersionOpensTheOfflineDatabases() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
		// btn4 switches MainActivity to the tab that holds the offline_layout row.
		main.findViewById(R.id.btn4).performClick();
		TestHost.settle(100);
		main.findViewById(R.id.offline_layout).performClick();
		// The offline row starts OffTimeActivity by class name.
		assertEquals(OffTimeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachRowKeepsItsOwnMarksAndAFailedDownloadLeavesNoFile() {
		OffTimeActivity a = offTime();
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.list);
		// Collapsing group 0 and expanding groups 1 and 2 puts 深圳 and 杭州 among the drawn children
		// row() searches.
		list.collapseGroup(0);
		list.expandGroup(1);
		list.expandGroup(2);
		// 深圳 (group 1, child 1) and 杭州 (group 2, child 0) once shared the key "2".
		View shenzhen = row(a, "深圳");
		View hangzhou = row(a, "杭州");
		// A download the server fails ends with the "下载失败" toast; only 深圳's row shows progress
		// meanwhile.
		shenzhen.findViewById(R.id.right_image).performClick();
		assertTrue(shown(shenzhen, R.id.pro));
		assertFalse(shown(hangzhou, R.id.pro));
		TestHost.idleUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure no partial file stays on disk, and the row shows the download icon
		// again.
		assertFalse(db("shenzhen").exists());
		assertTrue(shown(shenzhen, R.id.right_image));
		assertFalse(shown(shenzhen, R.id.pro) || shown(shenzhen, R.id.delete_image));
	}
}
