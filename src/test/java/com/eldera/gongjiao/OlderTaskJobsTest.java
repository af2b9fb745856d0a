/*
 * Robolectric tests that drive the home and more screens, the download service, the connectivity
 * broadcast and a location fix against the stub server that TestHost starts, then wait with
 * TestHost.idleUntil until screen text or stored values reach what StubData predicts. Tests share
 * state through Storage keys: chooseBeijing writes the chosen city, and others write cityId,
 * pushCityName or locationCityName and check how the app changes them. networkOff and networkOn
 * flip both the shadow ConnectivityManager and the http.proxyPort system property, so the app's
 * network check and its HTTP requests agree. setUp and tearDown both call TestHost.start, so every
 * test begins and ends with the stub server as proxy.
 */
package com.eldera.gongjiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.eldera.gongjiao.db.AddWeatherDAO;
import com.eldera.gongjiao.help.DownloadService;
import com.eldera.gongjiao.help.Storage;
import com.eldera.gongjiao.http.NineYaoService;
import com.eldera.gongjiao.http.Task;
import com.eldera.gongjiao.http.TaskType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.util.WeakHashMap;

import stubs.StubData;

/** Older version: tasks through NineYaoService/NineYaoApi, no network, connectivity receiver, Baidu location. */
@RunWith(RobolectricTestRunner.class)
public class OlderTaskJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Expected weather for city id "1", the id chooseBeijing stores; the header checks compare
     * against its fields.
     */
    private final StubData.Weather beijing = StubData.get().city("1").weather;

    @Before
    public void setUp() {
        TestHost.start();
    }

    @After
    public void tearDown() {
        TestHost.start(); // the stub server is the HTTP proxy again
    }

    /**
     * Writes the three keys read as the chosen city, so the screens ask for city "1" on start.
     */
    private void chooseBeijing() {
        Storage.saveString(app, "cityId", "1");
        Storage.saveString(app, "cityName", "北京");
        Storage.saveString(app, "cityLetter", "beijing");
    }

    /** The device loses its network: NetUtil sees none and HTTP requests cannot connect. */
    private void networkOff() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the shadow report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The socket only picks a free port; once try-with-resources closes it nothing listens
        // there, so a request sent through that proxy port is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
        }
    }

    private void networkOn() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network makes the shadow report a connection again, and TestHost.start
        // puts the stub server back as proxy.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TestHost.start();
    }

    private String weatherText(IndexViewPagerActivity a) {
        return ((TextView) a.findViewById(R.id.index_weather_state)).getText().toString();
    }

    /** Task 13 sent by the home screen reaches the weather server and its parsed answer fills the header. */
    @Test
    public void taskFromScreenArrivesAtItsRefresh() {
        chooseBeijing();
        IndexViewPagerActivity a = Robolectric.buildActivity(IndexViewPagerActivity.class).setup().get();
        // The state and the range are separated by two spaces; with a low of 5 and a high of 12
        // the text ends in "  5~12℃".
        String want = beijing.state + "  " + beijing.low + "~" + beijing.high + "℃";
        // The answer arrives from another thread, so the test polls rather than reading the view
        // at once.
        TestHost.idleUntil(() -> weatherText(a).equals(want));
        assertEquals(" " + beijing.quality + " ",
                ((TextView) a.findViewById(R.id.index_weather_aqi)).getText().toString());
        // The parsed answer is also stored, as exactly one row for city "1".
        assertEquals(1, new AddWeatherDAO(app).findById("1").size());
    }

    /** Two screens queue tasks at once (both queued before either thread runs): each answer reaches its own screen. */
    @Test
    public void tasksQueuedTogetherEachReachTheirScreen() {
        chooseBeijing();
        IndexViewPagerActivity home = Robolectric.buildActivity(IndexViewPagerActivity.class).setup().get();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // Waits for the first Beijing refresh, so a later Guangzhou header can only come from the
        // task queued below.
        TestHost.idleUntil(() -> weatherText(home).startsWith(beijing.state));
        StubData.Weather guangzhou = StubData.get().city("3").weather;
        WeakHashMap<String, String> hm = new WeakHashMap<String, String>();
        hm.put("city_id", "3");
        synchronized (System.out) { // doTask prints the task id before it empties the queue
            // The click queues the more screen's update check, and the next line queues a weather
            // task for city "3". Neither worker can print while this block holds System.out's
            // lock, so both tasks are queued before either runs.
            more.findViewById(R.id.layou5).performClick();
            new NineYaoService().addNewTask(new Task(TaskType.TASK_GETTODAYWEATHER, hm));
        }
        // The Guangzhou weather lands on the home screen and the update answer re-enables the
        // button, so neither answer reached the other screen.
        TestHost.idleUntil(() -> weatherText(home).startsWith(guangzhou.state + "  " + guangzhou.low + "~"));
        TestHost.idleUntil(() -> more.findViewById(R.id.layou5).isEnabled());
    }

    /** DownloadService started by the system copies the stream, closes it and stops; a broken stream is reported. */
    @Test
    public void downloadServiceClosesAndStopsAndReportsAFailure() throws Exception {
        File file = new File(app.getCacheDir(), "download.apk");
        FileOutputStream out = new FileOutputStream(file);
        new DownloadService(out, new BufferedInputStream(new ByteArrayInputStream(new byte[3000])), 0, 3000);
        DownloadService service = Robolectric.buildService(DownloadService.class).create().startCommand(0, 1).get();
        TestHost.idleUntil(() -> shadowOf(service).isStoppedBySelf());
        // The file holds all 3000 bytes and the output channel is closed, so the service closed
        // the stream it wrote.
        assertEquals(3000, file.length());
        assertFalse(out.getChannel().isOpen());

        // Fails on the first read, so the copy cannot get any bytes.
        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection reset");
            }
        };
        new DownloadService(new FileOutputStream(file), new BufferedInputStream(broken), 0, 3000);
        DownloadService again = Robolectric.buildService(DownloadService.class).create().startCommand(0, 2).get();
        TestHost.idleUntil(() -> shadowOf(again).isStoppedBySelf());
        // The failure is reported only as this toast text.
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    /** Without a network the update check of the more screen gets a null answer and says the request failed. */
    @Test
    public void noNetworkGivesTheScreenItsNullAnswer() throws Exception {
        chooseBeijing();
        // Going offline before the screen is built makes its first request fail.
        networkOff();
        MoreActivity a = Robolectric.buildActivity(MoreActivity.class).setup().get();
        a.findViewById(R.id.layou5).performClick();
        TextView loading = (TextView) a.findViewById(R.id.loading_text);
        // The loading text changes to the failure message once the null answer is handled.
        TestHost.idleUntil(() -> loading.getText().toString().equals("请求失败,请稍后再试!"));
        // The button is enabled again after a failure, so the check can be retried.
        assertTrue(a.findViewById(R.id.layou5).isEnabled());
    }

    /** The header stays empty while offline; when the network comes back the receiver refreshes it. */
    @Test
    public void connectivityReceiverRefreshesTheWeather() throws Exception {
        chooseBeijing();
        // Set to a different city so that a change to 北京 can only come from the receiver
        // refreshing with a network.
        Storage.saveString(app, "pushCityName", "广州");
        networkOff();
        IndexViewPagerActivity a = Robolectric.buildActivity(IndexViewPagerActivity.class).setup().get();
        assertEquals("定位失败,点击重试!", ((TextView) a.findViewById(R.id.location_text)).getText().toString());
        String empty = weatherText(a);
        // After 1500 ms offline the header is unchanged, so no late answer fills it.
        TestHost.settle(1500);
        assertEquals(empty, weatherText(a));
        // A broadcast while still offline leaves pushCityName as it was.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestHost.settle(300);
        assertEquals("广州", Storage.getString(app, "pushCityName"));

        networkOn();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestHost.idleUntil(() -> weatherText(a).startsWith(beijing.state));
        // The online refresh rewrites pushCityName to the chosen city.
        assertEquals("北京", Storage.getString(app, "pushCityName"));
    }

    /** First run: the Baidu fix is named as an address and its city becomes the chosen city. */
    @Test
    public void locationNamesAddressAndFirstRunCity() {
        StubData.Place place = StubData.get().city("1").place("天安门");
        // Cleared so that the wait below can only pass once this run sets it.
        DemoApplication.poiInfoList = null;
        TestHost.fix(place.lat, place.lon);
        IndexViewPagerActivity a = Robolectric.buildActivity(IndexViewPagerActivity.class).setup().get();
        TextView location = (TextView) a.findViewById(R.id.location_text);
        TestHost.idleUntil(() -> location.getText().toString().startsWith("我的位置："));
        // The address is shown with the city prefix 北京市.
        assertEquals("我的位置：北京市" + place.address, location.getText().toString());
        // With no city stored beforehand, the located city becomes the chosen one under all three
        // keys.
        assertEquals("1", Storage.getString(app, "cityId"));
        assertEquals("北京", Storage.getString(app, "cityName"));
        assertEquals("beijing", Storage.getString(app, "cityLetter"));
        assertEquals("北京", Storage.getString(app, "locationCityName"));
        TestHost.idleUntil(() -> DemoApplication.poiInfoList != null);
        // The app also sends a broadcast with action "setCity".
        assertNotNull(shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "setCity".equals(i.getAction())).findFirst().orElse(null));
    }

    /** Later runs keep the chosen city when the fix lies in another one; only the located city changes. */
    @Test
    public void locationKeepsAChosenCity() {
        Storage.saveString(app, "cityId", "3");
        Storage.saveString(app, "cityName", "广州");
        Storage.saveString(app, "cityLetter", "guangzhou");
        StubData.Place place = StubData.get().city("1").place("天安门");
        TestHost.fix(place.lat, place.lon);
        IndexViewPagerActivity a = Robolectric.buildActivity(IndexViewPagerActivity.class).setup().get();
        TextView location = (TextView) a.findViewById(R.id.location_text);
        TestHost.idleUntil(() -> location.getText().toString().startsWith("我的位置："));
        // The stored Guangzhou choice stays, while locationCityName follows the Beijing fix.
        assertEquals("3", Storage.getString(app, "cityId"));
        assertEquals("北京", Storage.getString(app, "locationCityName"));
    }
}
