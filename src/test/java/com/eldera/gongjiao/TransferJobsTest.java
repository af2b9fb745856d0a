/*
 * Plans bus transfers through MainActivity's transfer tab and the screens it starts under
 * Robolectric. Each step reads the intent MainActivity or a child fired, builds that activity by
 * hand with open, and drives it. QueryActivity edits a start or end field, BusExchangeListActivity
 * lists plans, BusExchangeInfoActivity shows one, MyAddressActivity keeps a home address and
 * NearbyStationActivity picks a stop. Results are checked in the intent extras "qd" and "zd", in
 * view texts, toasts and the history, favourite and share DAOs. Most tests begin with main(),
 * which locates the app at 天安门 and waits until the start field shows 我的位置.
 */
package com.eldera.gongjiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldera.android.gj_query.db.Collect_Bus_Exchange_DAO;
import com.eldera.android.gj_query.db.History_Bus_Exchange_DAO;
import com.eldera.android.gj_query.db.Share_Bus_Exchange_DAO;
import com.eldera.android.gj_query.help.RouteSearchPoiDialog;
import com.eldera.android.gj_query.help.Storage;
import com.eldera.android.gj_query.model.Collect_Bus_Exchange;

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

/** Issue 5: planning a bus transfer from the transfer tab, as MainActivity and its screens join it. */
@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {
    /**
     * Kept so a test can pause and resume the tab's activity; set only by main().
     */
    private ActivityController<MainActivity> tab;
    /**
     * The activity under test. main() sets it, and so does the one test that builds it with no
     * fix.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestHost.start();
    }

    /** The app located at 天安门: the transfer tab shows 我的位置 in the start field. */
    private void main() {
        // A fix is given before the build so that the city and address are stored and the start
        // field can read 我的位置.
        TestHost.fix(39.9087, 116.3975);
        tab = Robolectric.buildActivity(MainActivity.class).setup();
        main = tab.get();
        // Waits on both the stored city and the start field, since either may arrive first.
        TestHost.idleUntil(() -> "北京".equals(Storage.getString(main, "city_Name"))
                && "我的位置".equals(text(main, R.id.qd)));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the next started intent and fails if none was started or it targets another class,
     * so each call checks one navigation step.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Builds the started activity by hand, because Robolectric only records started intents and
     * does not open their activities.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // 50 ms of settling lets any background work started by the click reach the main looper.
        TestHost.settle(50);
    }

    private static void clickRow(ListView list, int position) {
        // The row view comes straight from the adapter, so rows not laid out on screen can be
        // clicked too; id 0 is passed because the handlers read only the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        TestHost.settle(50);
    }

    /** Waits for the plan list and returns its rows as "1路→15路" texts. */
    private static String plans(BusExchangeListActivity list) {
        // Waits for the adapter because plans arrive from an HTTP call.
        ListView view = list.findViewById(R.id.list);
        TestHost.idleUntil(() -> view.getAdapter() != null);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            View row = view.getAdapter().getView(i, null, view);
            // Each row's content_text is followed by '|', so "A|B|" reads as two rows and a test
            // can match a first row with startsWith.
            rows.append(((TextView) row.findViewById(R.id.content_text)).getText()).append('|');
        }
        return rows.toString();
    }

    /** Types into QueryActivity's field and presses its button (搜索 or 确定). */
    private static void enter(QueryActivity query, String text) {
        ((TextView) query.findViewById(R.id.edit_text)).setText(text);
        // The same search_btn either searches or confirms; which label it carries depends on how
        // QueryActivity was opened (搜索 from the tab, 确定 from MyAddressActivity).
        click(query, R.id.search_btn);
    }

    /** From the transfer tab: 我的位置 to 北京西站, the list of plans, the first plan opened. */
    private BusExchangeInfoActivity firstPlan() {
        // The start stays at 我的位置; only the end field is edited.
        main();
        click(main, R.id.zd);
        enter(open(QueryActivity.class, next(main, QueryActivity.class)), "北京西站");
        BusExchangeListActivity list = open(BusExchangeListActivity.class, next(main, BusExchangeListActivity.class));
        plans(list);
        clickRow((ListView) list.findViewById(R.id.list), 0);
        BusExchangeInfoActivity info = open(BusExchangeInfoActivity.class, next(list, BusExchangeInfoActivity.class));
        // Waits for the lines text, since the plan's details fill in after the activity is built.
        TestHost.idleUntil(() -> text(info, R.id.lines).length() > 0);
        return info;
    }

    @Test
    public void planFromMyLocationToATypedPlace() {
        main();
        String here = Storage.getString(main, "location_address");
        click(main, R.id.zd);
        QueryActivity query = open(QueryActivity.class, next(main, QueryActivity.class));
        assertEquals("搜索", text(query, R.id.search_btn));
        enter(query, "北京西站");
        Intent intent = next(main, BusExchangeListActivity.class);
        // The intent carries the stored address, not the label 我的位置 shown in the field.
        assertEquals(here, intent.getStringExtra("qd"));
        assertEquals("北京西站", intent.getStringExtra("zd"));
        String rows = plans(open(BusExchangeListActivity.class, intent));
        assertTrue(rows, rows.startsWith("52路(北京站--北京西站)|") && rows.contains("→22路"));
        // The history keeps the label 我的位置, not the raw address sent in the intent.
        assertNotNull(new History_Bus_Exchange_DAO(main).findByName("我的位置", "北京西站"));
    }

    @Test
    public void placeNotFoundOffersSuggestions() {
        main();
        // "木樨" matches no place exactly, so the list screen must offer RouteSearchPoiDialog
        // instead of plans.
        Intent intent = new Intent(main, BusExchangeListActivity.class).putExtra("qd", "木樨").putExtra("zd", "北京西站");
        BusExchangeListActivity list = open(BusExchangeListActivity.class, intent);
        TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof RouteSearchPoiDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView names = dialog.findViewById(R.id.poi_list);
        assertEquals("木樨地", names.getAdapter().getItem(0));
        clickRow(names, 0);
        // Choosing a suggestion rewrites the start field and reruns the search with it.
        assertEquals("木樨地", text(list, R.id.qd));
        String rows = plans(list);
        assertTrue(rows, rows.contains("1路") || rows.contains("22路"));
    }

    @Test
    public void openAPlanShowsItsLinesStepsAndMap() {
        BusExchangeInfoActivity info = firstPlan();
        assertEquals("52路(北京站--北京西站)", text(info, R.id.lines));
        // The summary has three parts split by two spaces, a bar and two spaces: a first part, a
        // stop count, and a walk given in kilometres to one decimal place.
        assertTrue(text(info, R.id.info), text(info, R.id.info).matches(".+  \\|  \\d+站  \\|  步行\\d+\\.\\d千米"));
        ListView steps = info.findViewById(R.id.contentStock);
        assertTrue(steps.getAdapter().getCount() >= 2);
        // the arrival reminder switches on and off
        click(info, R.id.notify_btn);
        // The button label and the stored is_notify flag must flip together on each click.
        assertEquals("关闭到站提醒|true", text(info, R.id.notify_btn) + "|" + Storage.getString(info, "is_notify"));
        click(info, R.id.notify_btn);
        assertEquals("开启到站提醒|false", text(info, R.id.notify_btn) + "|" + Storage.getString(info, "is_notify"));
    }

    @Test
    public void favouriteAndUnfavouriteATransfer() {
        BusExchangeInfoActivity info = firstPlan();
        Collect_Bus_Exchange_DAO dao = new Collect_Bus_Exchange_DAO(info);
        // The start is read from the info screen, because that is the form the favourites DAO is
        // keyed by.
        String qd = text(info, R.id.qd);
        click(info, R.id.collect_btn);
        assertEquals("添加收藏成功!", ShadowToast.getTextOfLatestToast());
        assertNotNull(dao.findByName(qd, "北京西站"));
        // Removing uses a second button, collect_btn2, not the one that added the favourite.
        click(info, R.id.collect_btn2);
        assertEquals("取消收藏成功!", ShadowToast.getTextOfLatestToast());
        assertNull(dao.findByName(qd, "北京西站"));
    }

    @Test
    public void shareATransferRecordsIt() {
        BusExchangeInfoActivity info = firstPlan();
        click(info, R.id.share_btn);
        // Item 0 of the share chooser is enough to record the share in Share_Bus_Exchange_DAO.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertNotNull(new Share_Bus_Exchange_DAO(info).findByName(text(info, R.id.qd), "北京西站"));
    }

    @Test
    public void swapStartAndEnd() {
        main();
        String here = Storage.getString(main, "location_address");
        // Swapping moves 我的位置 to the end and leaves the start empty, because the end field was
        // empty before.
        click(main, R.id.exchange_btn);
        assertEquals("", text(main, R.id.qd));
        assertEquals("我的位置", text(main, R.id.zd));
        click(main, R.id.qd);
        enter(open(QueryActivity.class, next(main, QueryActivity.class)), "北京西站");
        Intent intent = next(main, BusExchangeListActivity.class);
        assertEquals("北京西站", intent.getStringExtra("qd"));
        // After the swap the located address is sent as the end, still replacing the label with
        // the stored address.
        assertEquals(here, intent.getStringExtra("zd"));
    }

    @Test
    public void swapWithoutALocationLeavesBothFieldsEmpty() {
        // No fix is given here, so there is no 我的位置 and the swap has nothing to move.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.exchange_btn);
        assertEquals("", text(main, R.id.qd));
        assertEquals("", text(main, R.id.zd));
    }

    @Test
    public void keepAHomeAddressAndRouteHomeWithOneTap() {
        main();
        click(main, R.id.home_laout);
        MyAddressActivity address = open(MyAddressActivity.class, next(main, MyAddressActivity.class));
        click(address, R.id.home_address);
        QueryActivity query = open(QueryActivity.class, next(address, QueryActivity.class));
        assertEquals("确定", text(query, R.id.search_btn));
        enter(query, "北京西站");
        // In the 确定 mode the editor finishes and hands the text back to MyAddressActivity instead
        // of searching.
        assertTrue(query.isFinishing());
        assertEquals("北京西站", text(address, R.id.home_address));
        assertEquals("北京西站", text(main, R.id.home_text));
        // Once a home address is set, tapping home_laout routes there from the current location.
        click(main, R.id.home_laout);
        Intent intent = next(main, BusExchangeListActivity.class);
        assertEquals(Storage.getString(main, "location_address"), intent.getStringExtra("qd"));
        assertEquals("北京西站", intent.getStringExtra("zd"));
        click(address, R.id.home_delete_image);
        assertEquals("点击设置", text(main, R.id.home_text));
        // With the address deleted, tapping falls back to opening MyAddressActivity.
        click(main, R.id.home_laout);
        next(main, MyAddressActivity.class);
    }

    @Test
    public void historyListedRerunAndCleared() {
        // The record is stored before main() builds the tab, so the history list is filled as the
        // tab starts.
        new History_Bus_Exchange_DAO(RuntimeEnvironment.getApplication()).addModel(new Collect_Bus_Exchange("我的位置", "北京西站"));
        main();
        ListView history = main.findViewById(R.id.history_list);
        // Two rows for one record: the history entry and one more row, which at position 1 clears
        // the history.
        assertEquals(2, history.getAdapter().getCount());
        clickRow(history, 0);
        Intent intent = next(main, BusExchangeListActivity.class);
        assertEquals(Storage.getString(main, "location_address"), intent.getStringExtra("qd"));
        assertEquals("北京西站", intent.getStringExtra("zd"));
        // back on the tab, the history is still there to be cleared
        tab.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.div1).getVisibility());
        clickRow(history, 1);
        // Clearing shows no_data_ms and empties the DAO.
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_data_ms).getVisibility());
        assertTrue(new History_Bus_Exchange_DAO(main).findByAll().isEmpty());
    }

    @Test
    public void inputTipsWhileTyping() {
        main();
        click(main, R.id.zd);
        QueryActivity query = open(QueryActivity.class, next(main, QueryActivity.class));
        ((TextView) query.findViewById(R.id.edit_text)).setText("北京");
        ListView tips = query.findViewById(R.id.div2);
        // Tips replace div1 with div2 only once the suggestion request returns.
        TestHost.idleUntil(() -> tips.getVisibility() == View.VISIBLE && tips.getAdapter() != null);
        assertEquals(View.GONE, query.findViewById(R.id.div1).getVisibility());
        int west = -1;
        for (int i = 0; i < tips.getAdapter().getCount(); i++) {
            View row = tips.getAdapter().getView(i, null, tips);
            // 北京西站 is looked up by name because the order of tips is not fixed.
            if ("北京西站".equals(((TextView) row.findViewById(R.id.city_name)).getText().toString())) west = i;
        }
        assertTrue(west >= 0);
        clickRow(tips, west);
        // Picking a tip for the end field starts the search at once.
        assertEquals("北京西站", next(main, BusExchangeListActivity.class).getStringExtra("zd"));
    }

    @Test
    public void nearbyStopPickedAsStart() {
        main();
        click(main, R.id.qd);
        QueryActivity query = open(QueryActivity.class, next(main, QueryActivity.class));
        // nearby_btn opens the nearby-stops list from the position of the current fix.
        click(query, R.id.nearby_btn);
        NearbyStationActivity nearby = open(NearbyStationActivity.class, next(query, NearbyStationActivity.class));
        ListView stops = nearby.findViewById(R.id.nearby_station_list);
        TestHost.idleUntil(() -> stops.getAdapter() != null);
        clickRow(stops, 0);
        assertTrue(nearby.isFinishing());
        // Picking a stop for the start field only fills the editor; the search button must still
        // be pressed.
        assertEquals("天安门东", text(query, R.id.edit_text));
        click(query, R.id.search_btn);
        assertEquals("天安门东", text(main, R.id.qd));
    }

    @Test
    public void nearbyStopPickedAsEndStartsTheSearch() {
        main();
        click(main, R.id.zd);
        QueryActivity query = open(QueryActivity.class, next(main, QueryActivity.class));
        click(query, R.id.nearby_btn);
        NearbyStationActivity nearby = open(NearbyStationActivity.class, next(query, NearbyStationActivity.class));
        ListView stops = nearby.findViewById(R.id.nearby_station_list);
        TestHost.idleUntil(() -> stops.getAdapter() != null);
        clickRow(stops, 0);
        // Unlike the start field, picking a stop for the end field starts the plan search straight
        // from NearbyStationActivity.
        Intent intent = next(nearby, BusExchangeListActivity.class);
        assertEquals(Storage.getString(main, "location_address"), intent.getStringExtra("qd"));
        assertEquals("天安门东", intent.getStringExtra("zd"));
    }

    @Test
    public void fieldRulesOnTheTab() {
        main();
        click(main, R.id.exchange_btn);
        // After a single swap the start is empty, so searching is refused with 请输入起点.
        click(main, R.id.search_btn);
        assertEquals("请输入起点", ShadowToast.getTextOfLatestToast());
        // A second swap brings 我的位置 back to the start and leaves the end empty.
        click(main, R.id.exchange_btn);
        assertEquals("我的位置", text(main, R.id.qd));
        click(main, R.id.search_btn);
        assertEquals("请输入终点", ShadowToast.getTextOfLatestToast());
        // the editor hands back one's own address: the field shows the label, not the raw address
        click(main, R.id.qd);
        QueryActivity query = open(QueryActivity.class, next(main, QueryActivity.class));
        // The editor opens with the stored address, not the label.
        assertEquals(Storage.getString(main, "location_address"), text(query, R.id.edit_text));
        click(query, R.id.search_btn);
        // Handing the stored address back unchanged shows the label 我的位置 again, not the raw
        // address.
        assertEquals("我的位置", text(main, R.id.qd));
    }

    @Test
    public void routeSearchErrors() {
        main();
        // 中关村大街 to 天安门 needs two changes: no plan
        BusExchangeListActivity list = open(BusExchangeListActivity.class,
                new Intent(main, BusExchangeListActivity.class).putExtra("qd", "中关村大街").putExtra("zd", "天安门"));
        // The search returns no plan for this pair, and the test waits for the toast that reports
        // it.
        TestHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(list.getString(R.string.no_result), ShadowToast.getTextOfLatestToast());
        // With no plans the list gets no adapter at all.
        assertNull(((ListView) list.findViewById(R.id.list)).getAdapter());
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the next search fail for lack of a network, before any plan
        // request returns.
        shadowOf(cm).setActiveNetworkInfo(null);
        list = open(BusExchangeListActivity.class,
                new Intent(main, BusExchangeListActivity.class).putExtra("qd", "天安门").putExtra("zd", "北京西站"));
        TestHost.settle(200);
        assertEquals(list.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
    }
}
