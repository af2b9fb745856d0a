/*
 * Exercises the me tab of MainActivity and the screens it opens: favourites and shares in
 * three-page pagers, settings with the update check and its switch, about, and feedback.
 * StubServer answers the update and feedback requests. fromMeTab launches the app, taps one me-tab
 * row and returns the intent that tap sent; open builds that screen, and checkTab runs the same
 * show, open and delete cycle on each page. Through signedApk, the update tests give the installed
 * app and the package at the download path matching or differing signatures. tearDown puts the
 * offered version back to the app's own.
 */
package com.eldera.gongjiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldera.android.gj_query.db.Collect_Bus_Exchange_DAO;
import com.eldera.android.gj_query.db.Collect_Bus_Line_DAO;
import com.eldera.android.gj_query.db.Collect_Bus_Station_DAO;
import com.eldera.android.gj_query.db.Share_Bus_Exchange_DAO;
import com.eldera.android.gj_query.db.Share_Bus_Line_DAO;
import com.eldera.android.gj_query.db.Share_Bus_Station_DAO;
import com.eldera.android.gj_query.help.GbbHelpClass;
import com.eldera.android.gj_query.help.Storage;
import com.eldera.android.gj_query.model.Collect_Bus_Exchange;
import com.eldera.android.gj_query.model.Collect_Bus_Line;
import com.eldera.android.gj_query.model.Collect_Bus_Station;

import java.io.File;
import java.util.function.IntSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** Issue 7: the me tab and what it opens (favourites, shares, settings, feedback, about). */
@RunWith(RobolectricTestRunner.class)
public class MeTabJobsTest {

    @Before
    public void setUp() {
        TestHost.start();
    }

    @After
    public void tearDown() {
        // 1.0 is the app's own version, as the about screen shows, so later tests find no newer
        // release on offer.
        StubServer.setOfferedVersion("1.0");
    }

    /** Launches the app located at 天安门, picks the me tab, taps one row and returns the intent it sends. */
    private static Intent fromMeTab(int row) {
        // The fix places the device at 天安门; waiting for the stored city 北京 means the launcher has
        // finished locating before the tab is used.
        TestHost.fix(39.9087, 116.3975);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.idleUntil(() -> "北京".equals(Storage.getString(main, "city_Name")));
        main.findViewById(R.id.btn4).performClick();
        TestHost.settle(50);
        main.findViewById(row).performClick();
        // The latest started intent is returned without clearing older ones.
        return shadowOf(main).getNextStartedActivity();
    }

    private static android.app.Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // The intent is checked for the expected screen before that screen is built.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        TestHost.settle(50);
        return a;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestHost.settle(50);
    }

    /** The list of one page of the favourites/shares pager, once its rows are loaded. */
    private static ListView page(Activity a, int i) {
        ViewPager pager = a.findViewById(R.id.vPager2);
        // The page's fragment comes from the adapter and its view is read directly, so the pager
        // must already have created that page.
        View root = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
        ListView list = root.findViewById(R.id.list);
        TestHost.idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static String rowText(View row) {
        StringBuilder b = new StringBuilder();
        // Each id the row has adds its text and a space, and missing ids are skipped, so one
        // string describes exchange, line and station rows alike.
        for (int id : new int[] { R.id.exchange_name, R.id.line_name, R.id.start_name, R.id.end_name,
                R.id.start_time, R.id.end_time, R.id.station_name, R.id.message }) {
            TextView t = row.findViewById(id);
            if (t != null) {
                b.append(t.getText()).append(' ');
            }
        }
        return b.toString();
    }

    /**
     * One tab: its first row shows what was saved, a tap opens cls with key=value, and the delete
     * button (confirmed with yes) removes the stored row and the row shown.
     */
    private static void checkTab(Activity a, int i, String shown, Class<?> cls, String key, String value,
            IntSupplier stored) {
        ListView list = page(a, i);
        int rows = list.getAdapter().getCount();
        View row = list.getAdapter().getView(0, null, list);
        // The row text serves as the failure message, showing what was actually displayed.
        assertTrue(rowText(row), rowText(row).contains(shown));

        list.performItemClick(row, 0, 0);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        assertEquals(value, started.getStringExtra(key));

        // Delete asks first; pressing yes must drop one row from storage and one from the adapter,
        // so both counts fall from rows to rows - 1.
        row.findViewById(R.id.delete_btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.yes).performClick();
        assertEquals(rows - 1, stored.getAsInt());
        assertEquals(rows - 1, list.getAdapter().getCount());
    }

    @Test
    public void favouritesShowOpenAndDeleteTransfersLinesAndStations() {
        Collect_Bus_Exchange_DAO exchanges = new Collect_Bus_Exchange_DAO(app());
        Collect_Bus_Line_DAO lines = new Collect_Bus_Line_DAO(app());
        Collect_Bus_Station_DAO stations = new Collect_Bus_Station_DAO(app());
        // Two exchanges and a line are saved before the screen opens; the station is saved only
        // after the screen is showing.
        exchanges.addModel(new Collect_Bus_Exchange("天安门", "北京西站"));
        exchanges.addModel(new Collect_Bus_Exchange("北京站", "天安门"));
        lines.addModel(new Collect_Bus_Line("15路", "北京动物园", "北京南站", "05:30", "22:30"));

        // the station page is empty at first and lists the station saved meanwhile once the screen is back
        ActivityController<CollectActivity> shown = Robolectric.buildActivity(CollectActivity.class, fromMeTab(R.id.collect_layout)).setup();
        CollectActivity collect = shown.get();
        ViewPager pager = collect.findViewById(R.id.vPager2);
        TextView message = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.message);
        // Until the station is saved, the empty station page shows the message that no station is
        // favourited.
        TestHost.idleUntil(() -> message.getText().toString().equals("您还没有收藏站点"));
        stations.addModel(new Collect_Bus_Station("西单", "3"));
        // Pausing and resuming reloads the pages, so the station page's list shows and its empty
        // message is cleared.
        shown.pause().resume();
        assertEquals(View.VISIBLE, page(collect, 2).getVisibility());
        assertEquals("", message.getText().toString());
        // Favourite exchange rows show start→end and pass the end stop as zd; the shares test
        // checks the start stop as qd instead.
        checkTab(collect, 0, "天安门→北京西站", BusExchangeListActivity.class, "zd", "北京西站",
                () -> exchanges.findByAll().size());
        // Favourite line rows include the first and last times, with 首: and 末: prefixes.
        checkTab(collect, 1, "15路 北京动物园 北京南站 首:05:30 末:22:30", BusLineActivity.class, "line_name", "15路",
                () -> lines.findByAll().size());
        checkTab(collect, 2, "西单 途径3条线路", BusStationMapActivity.class, "station_name", "西单",
                () -> stations.findByAll().size());
        // Only the first row was deleted, and the exchange saved second is what remains.
        assertEquals("北京站", exchanges.findByAll().get(0).getQdString());
    }

    @Test
    public void sharesShowOpenAndDeleteTransfersLinesAndStations() {
        Share_Bus_Exchange_DAO exchanges = new Share_Bus_Exchange_DAO(app());
        Share_Bus_Line_DAO lines = new Share_Bus_Line_DAO(app());
        Share_Bus_Station_DAO stations = new Share_Bus_Station_DAO(app());
        exchanges.addModel(new Collect_Bus_Exchange("天安门", "北京西站"));
        lines.addModel(new Collect_Bus_Line("15路", "北京动物园", "北京南站", "05:30", "22:30"));
        lines.addModel(new Collect_Bus_Line("22路", "北京西站", "北京站", "05:30", "22:00"));
        stations.addModel(new Collect_Bus_Station("西单", "3"));

        ShareActivity share = open(ShareActivity.class, fromMeTab(R.id.share_layout));
        checkTab(share, 0, "天安门→北京西站", BusExchangeListActivity.class, "qd", "天安门",
                () -> exchanges.findByAll().size());
        checkTab(share, 1, "15路 北京动物园 北京南站", BusLineActivity.class, "line_name", "15路",
                () -> lines.findByAll().size());
        checkTab(share, 2, "西单 途径3条线路", BusStationMapActivity.class, "station_name", "西单",
                () -> stations.findByAll().size());
        // The first line row, 15路, was the one deleted, which leaves 22路.
        assertEquals("22路", lines.findByAll().get(0).getLine_name());
    }

    @Test
    public void updateCheckWhenUpToDateOrFailingSaysSo() {
        SettingActivity setting = open(SettingActivity.class, fromMeTab(R.id.setting_layout));
        click(setting, R.id.update_layout);
        // The offered version 1.0 equals the app's, so a toast appears instead of the update
        // dialog.
        TestHost.idleUntil(() -> "当前已是最新版本!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // the server cannot be reached: the spinner closes and the failure is told
        System.setProperty("http.proxyPort", "1");
        click(setting, R.id.update_layout);
        TestHost.idleUntil(() -> "获取服务器更新信息失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(setting.dlg.isShowing());
    }

    /** The host's part: the server's apk is this app signed with the installed key. */
    static File signedApk(Activity a, String version) {
        // The package is looked for at the SD path under gongjiao/download as gongjiao plus the
        // version plus .apk; the caller later writes or downloads the file there.
        File apk = new File(GbbHelpClass.getSDPath() + "/gongjiao/download", "gongjiao" + version + ".apk");
        // The installed app and the package at that path get the same signature, which lets the
        // update go on to install.
        Signature[] key = { new Signature("0a0b0c") };
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).signatures = key;
        PackageInfo archive = new PackageInfo();
        archive.packageName = a.getPackageName();
        archive.signatures = key;
        shadowOf(a.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        return apk;
    }

    @Test
    public void updateCheckWithNewerVersionDownloadsWithProgressAndInstalls() {
        StubServer.setOfferedVersion("9.9");
        SettingActivity setting = open(SettingActivity.class, fromMeTab(R.id.setting_layout));
        File apk = signedApk(setting, "9.9");
        click(setting, R.id.update_layout);
        TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message names the offered version.
        assertTrue(shadowOf(ask).getMessage().toString().contains("版本9.9"));

        // Confirming starts the download with a progress dialog whose maximum is the file size in
        // bytes; the wait ends when the progress reaches that maximum.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.settle(50);
        ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
        TestHost.idleUntil(() -> pd.getMax() > 0 && pd.getProgress() == pd.getMax());
        assertEquals(apk.length(), pd.getMax());

        // The install is started through ACTION_VIEW on the file's URI, with the Android package
        // MIME type.
        TestHost.idleUntil(() -> shadowOf(setting).peekNextStartedActivity() != null);
        Intent install = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void updateRulesCachedApkInstallsAtOnceAndForeignApkIsRefused() throws Exception {
        StubServer.setOfferedVersion("9.9");
        SettingActivity setting = open(SettingActivity.class, fromMeTab(R.id.setting_layout));
        // A package cached by an earlier download is installed without asking again.
        File apk = signedApk(setting, "9.9");
        apk.getParentFile().mkdirs();
        assertTrue(apk.createNewFile());
        click(setting, R.id.update_layout);
        TestHost.idleUntil(() -> shadowOf(setting).peekNextStartedActivity() != null);
        assertEquals(Uri.fromFile(apk), shadowOf(setting).getNextStartedActivity().getData());

        // One not signed like this app is deleted and reported, never installed.
        shadowOf(setting.getPackageManager()).getInternalMutablePackageInfo(setting.getPackageName()).signatures =
                new Signature[] { new Signature("0d0e0f") };
        click(setting, R.id.update_layout);
        TestHost.idleUntil(() -> "下载新版本失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apk.exists());
        assertNull(shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void updateSwitchIsStoredAndShownAgain() {
        SettingActivity setting = open(SettingActivity.class, fromMeTab(R.id.setting_layout));
        click(setting, R.id.choose_update);
        // The switch is stored as the string true or false under chooseState.
        assertEquals("true", Storage.getString(setting, "chooseState"));
        // on: the start skips the update check
        StubServer.setOfferedVersion("2.0");
        Robolectric.buildActivity(MainActivity.class).setup();
        TestHost.settle(500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        SettingActivity again = open(SettingActivity.class, new Intent(setting, SettingActivity.class));
        // The reopened screen reads the stored state back and shows the on image.
        assertEquals(R.drawable.choose_ok,
                shadowOf(((android.widget.ImageView) again.findViewById(R.id.choose_update)).getDrawable())
                        .getCreatedFromResId());
        click(again, R.id.choose_update);
        assertEquals("false", Storage.getString(again, "chooseState"));
    }

    @Test
    public void aboutShowsAppNameAndVersion() {
        SettingActivity setting = open(SettingActivity.class, fromMeTab(R.id.setting_layout));
        click(setting, R.id.about_layout);
        AboutActivity about = open(AboutActivity.class, shadowOf(setting).getNextStartedActivity());
        // The version line matches the 1.0 that tearDown makes the stub offer.
        assertEquals("关于", ((TextView) about.findViewById(R.id.title)).getText().toString());
        assertEquals("公交查询", ((TextView) about.findViewById(R.id.app_name)).getText().toString());
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.version_name)).getText().toString());
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void feedbackChecksItsFieldsThenReachesTheServerAndCloses() {
        SettingActivity setting = open(SettingActivity.class, fromMeTab(R.id.setting_layout));
        click(setting, R.id.fk_layout);
        TicklingActivity fk = open(TicklingActivity.class, shadowOf(setting).getNextStartedActivity());
        // The server's feedback count is kept, to show later that the refused submissions sent
        // nothing.
        int before = StubServer.feedback.size();

        type(fk, R.id.edit_contact, "rider@example.com");
        // Checks run in order: empty content is reported before the contact is looked at.
        click(fk, R.id.submit_btn);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(fk, R.id.edit_tickling, "15路 末班车 请延后");
        // With no radio chosen, the contact is checked as an email address.
        type(fk, R.id.edit_contact, "rider@example");
        click(fk, R.id.submit_btn);
        assertEquals("邮箱格式不正确!", ShadowToast.getTextOfLatestToast());
        // radio1 switches the check to mobile numbers and radio2 to QQ numbers; the values typed
        // here fail those checks.
        click(fk, R.id.radio1);
        type(fk, R.id.edit_contact, "12345678901");
        click(fk, R.id.submit_btn);
        assertEquals("您输入的不是手机号码!", ShadowToast.getTextOfLatestToast());
        click(fk, R.id.radio2);
        type(fk, R.id.edit_contact, "1234");
        click(fk, R.id.submit_btn);
        assertEquals("您输入的不是QQ号码!", ShadowToast.getTextOfLatestToast());
        TestHost.settle(200);
        // None of the refused inputs reached the server.
        assertEquals(before, StubServer.feedback.size());

        // Blank content passes the screen but the server refuses it: its reason shows, the screen stays.
        type(fk, R.id.edit_tickling, "  ");
        // 12345 passes the QQ check, so only the server's own rule stops this request, and its
        // reason is shown after 反馈失败:.
        type(fk, R.id.edit_contact, "12345");
        click(fk, R.id.submit_btn);
        TestHost.idleUntil(() -> "反馈失败:内容为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(fk.isFinishing());

        type(fk, R.id.edit_tickling, "15路 末班车 请延后");
        // offline: the spinner closes, the failure is told and the screen stays
        System.setProperty("http.proxyPort", "1");
        click(fk, R.id.submit_btn);
        TestHost.idleUntil(() -> "反馈失败!".equals(ShadowToast.getTextOfLatestToast()));
        // After an offline failure, the spinner is closed and the screen stays open for another
        // try.
        assertFalse(fk.dlg.isShowing() || fk.isFinishing());
        // TestHost.start is called again, and the next submit reaches the server and closes the
        // screen.
        TestHost.start();
        click(fk, R.id.submit_btn);
        TestHost.idleUntil(fk::isFinishing);
        assertEquals("反馈成功!", ShadowToast.getTextOfLatestToast());
        // The server's last record holds the content, the contact under qq because the QQ type is
        // chosen, and an empty email.
        java.util.Map<String, String> got = StubServer.feedback.get(StubServer.feedback.size() - 1);
        assertEquals("15路 末班车 请延后", got.get("content"));
        assertEquals("12345", got.get("qq"));
        assertEquals("", got.get("email"));
    }
}
