/*
 * Runs the app's main screen, which has four tabs, each showing a fragment, above a city and
 * weather bar. On start it registers a city-refresh receiver and may query the update endpoint. It
 * then requests network-only location fixes. The first successful fix is matched against a bundled
 * city list, and the matched city id drives the weather request whose parsed result fills the bar.
 * Update checking shares the Volley queue and error listener with the weather request. Background
 * download results reach the UI thread through a message handler, and teardown in onDestroy
 * releases the receiver, queue and location proxy.
 */
package com.eldera.gongjiao;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldera.android.gj_query.help.AnalysisJsonUtil;
import com.eldera.android.gj_query.help.BaseActivity;
import com.eldera.android.gj_query.help.CheckUpdateHelpClass;
import com.eldera.android.gj_query.help.GbbHelpClass;
import com.eldera.android.gj_query.help.NetUtil;
import com.eldera.android.gj_query.help.Options;
import com.eldera.android.gj_query.help.Storage;
import com.eldera.android.gj_query.model.City;
import com.eldera.android.gj_query.model.Realtime;
import com.eldera.android.gj_query.model.TimeIntervalWeather;
import com.eldera.android.gj_query.model.VersionInfo;
import com.eldera.gongjiao.fragment.BusExchangeFragment;
import com.eldera.gongjiao.fragment.BusLineFragment;
import com.eldera.gongjiao.fragment.BusStationFragment;
import com.eldera.gongjiao.fragment.MeFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements AMapLocationListener {
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Fragment fragment1;
	private Fragment fragment2;
	private Fragment fragment3;
	private Fragment fragment4;

	/**
	 * Tab content, kept in the same order as mTabs so one index selects both a button and its
	 * fragment.
	 */
	private Fragment[] fragments;
	/**
	 * Index of the tab picked last, written by onTabSelect before it calls showFragment.
	 */
	private int index;

	private Button[] mTabs;
	private TextView city_text;
	private TextView refresh_ms;
	private TextView index_weather_state;
	private TextView index_weather_aqi_ltft_text;
	private TextView index_weather_aqi;
	private ImageView weatherIcon = null;
	private RelativeLayout index_weather_layout;

	/**
	 * Holds the raw city string from the location fix until the city-list lookup replaces it with
	 * the matched list name; it is also passed to ChooseCityActivity.
	 */
	private String cityString = "";
	private LocationManagerProxy mLocationManagerProxy;

	/**
	 * Lets only the first good fix start the city lookup; later fixes still store the address and
	 * coordinates.
	 */
	boolean isFirstLoc = true;
	private boolean isWeatherLoaded = false;
	protected ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;
	private RequestQueue mQueue;
	/**
	 * Kept so the weather response handler can cancel this same request on the queue.
	 */
	private StringRequest stringRequest;
	private RelativeLayout weather_layout;

	/**
	 * Time of the last back press that showed the exit toast, used for the double-press exit
	 * check.
	 */
	private long firstTime = 0;
	/**
	 * Registered in onCreate for the refresh_city action and unregistered in onDestroy.
	 */
	private MyReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mQueue = Volley.newRequestQueue(getApplicationContext());
		imageLoader = ImageLoader.getInstance();
		options = Options.getListOptions();
		mTabs = new Button[4];
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("refresh_city");
		registerReceiver(receiver, filter);
		
		init();
		// The settings switch (chooseState "true") turns the update check at start off.
		if(!Storage.getString(getApplicationContext(), "chooseState").equals("true")){
			httpRequest();
		}
		refresh_ms.setVisibility(View.VISIBLE);
		refresh_ms.setText("正在定位...");
		weather_layout.setVisibility(View.INVISIBLE);
		// Started last, once the status text shows the locating message and the weather bar is
		// hidden, so the first fix fills a blank bar.
		initLocation();
	}
	
	/**
	 * 初始化定位
	 */
	private void initLocation(){
		// The blocking dialog appears only when no city has been saved before; otherwise the saved
		// city lets the screen stay usable while locating.
		if(Storage.getString(getApplicationContext(), "city_Name").equals("")){
			showLoadingDialog(this, "正在定位...");
		}
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		/**
		 * setGpsEnable(false) 表示纯网络定位
		 * 定位间隔 60 秒，最小距离 15 米
		 */
		mLocationManagerProxy.setGpsEnable(false);
		// Fixes come back through onLocationChanged(AMapLocation), which this activity implements.
		mLocationManagerProxy.requestLocationData("lbs", 60*1000, 15, this);
	}
	
	/**
	 * 初始化界面布局，初始化控件
	 */
	@Override
	public void initLayout() {
		button1 = (Button) findViewById(R.id.btn1);
		button2 = (Button) findViewById(R.id.btn2);
		button3 = (Button) findViewById(R.id.btn3);
		button4 = (Button) findViewById(R.id.btn4);
		
		fragment1 = new BusExchangeFragment();
		fragment2 = new BusLineFragment();
		fragment3 = new BusStationFragment();
		fragment4 = new MeFragment();

		// The first fragment is added at once; the others are added lazily the first time their
		// tab is shown.
		fragments = new Fragment[] { fragment1, fragment2, fragment3, fragment4 };

		mTabs[0] = button1;
		mTabs[1] = button2;
		mTabs[2] = button3;
		mTabs[3] = button4;

		mTabs[0].setSelected(true);

		if (!fragments[0].isAdded()) {
			getSupportFragmentManager().beginTransaction().add(R.id.main_activity_fragment_layout, fragment1).show(fragment1).commit();
		}

		city_text = (TextView) findViewById(R.id.city_text);
		refresh_ms = (TextView) findViewById(R.id.refresh_ms);
		index_weather_state = (TextView) findViewById(R.id.index_weather_state);
		index_weather_aqi = (TextView) findViewById(R.id.index_weather_aqi);
		index_weather_aqi_ltft_text = (TextView) findViewById(R.id.index_weather_aqi_ltft_text);
		weatherIcon = (ImageView) findViewById(R.id.index_weather_icon);
		weather_layout = (RelativeLayout) findViewById(R.id.weather_layout);
		index_weather_layout = (RelativeLayout) findViewById(R.id.index_weather_layout);
		// Measures the weather bar at its unconstrained natural size before any layout pass.
		index_weather_layout.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
	}

	/**
	 * 初始化监听器
	 */
	@Override
	public void initListener() {
		findViewById(R.id.city_text).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city_text:
			startAnimActivity(
					ChooseCityActivity.class,
					new String[] { "location_city_name" }, new String[] { cityString });
			break;
		}
	}

	private void getWeatherHttpRequest(String city_id) {
		// A type of -1 is treated as no network: the loading dialog is closed and a toast asks the
		// user to check the connection.
		int type = NetUtil.getAPNType(getApplicationContext());
		if (type != -1) {
			// Builds a single query parameter, for example city id 101 gives city_id=101, and
			// GbbHelpClass.getUrl joins it with the weather/today path.
			String[] datas = { "city_id=" + city_id };
			String path = GbbHelpClass.getUrl(
					"weather/today", datas);
			stringRequest = new StringRequest(
					path, get_weather_l,
					errorListener);
			mQueue.add(stringRequest);

		} else {
			if (dlg != null)
				dlg.dismiss();
			
			ShowToast("请检查网络!");
		}
	}

	Response.Listener<String> get_weather_l = new Response.Listener<String>() {

		@Override
		public void onResponse(String json) {
			System.out.println(json);
			// Swaps the status text for the weather bar, then closes the loading dialog whether or
			// not parsing later succeeds.
			refresh_ms.setVisibility(View.GONE);
			weather_layout.setVisibility(View.VISIBLE);
			mQueue.cancelAll(stringRequest);
			if (dlg != null)
				dlg.dismiss();
			isWeatherLoaded = true;
			// The map is expected to carry a Realtime under the key realtime and a
			// TimeIntervalWeather under intervalWeather; setWeather casts both without checks.
			HashMap<String, Object> map = AnalysisJsonUtil.parseTodayWeather(
					getApplicationContext(), json);
			setWeather(map);
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// Shared by the weather and update requests. When getMessage returns null, the equals
			// call throws and the catch still dismisses the dialog; a non-null message other than
			// the timeout text leaves the dialog open.
			Log.e("TAG", error.getMessage(), error);
			try {
				if (error.getMessage().equals(
						"com.android.volley.TimeoutError")) {
					if (dlg != null)
						dlg.dismiss();
				}
			} catch (Exception ex) {
				if (dlg != null)
					dlg.dismiss();
			}

		}
	};

	public void setWeather(HashMap<String, Object> map) {
		Realtime realtime = (Realtime) map.get("realtime");
		TimeIntervalWeather intervalWeather = (TimeIntervalWeather) map.get("intervalWeather");

		// Shows the night-to-day temperature range and the current state, for example 12~20℃ /
		// Sunny.
		index_weather_state.setText(intervalWeather.getNightWeather().getCelsius()
						+ "~" + intervalWeather.getDayWeather().getCelsius()
						+ "℃ / " + realtime.getState());
		// The parser delivers a missing quality or AQI as the literal text null, and either one
		// hides both AQI views.
		if(realtime.getApiWeather().getQuality().equals("null") || realtime.getApiWeather().getAqi().equals("null")){
			index_weather_aqi_ltft_text.setVisibility(View.GONE);
			index_weather_aqi.setVisibility(View.GONE);
		}else{
			index_weather_aqi_ltft_text.setVisibility(View.VISIBLE);
			index_weather_aqi.setVisibility(View.VISIBLE);
			index_weather_aqi_ltft_text.setText("空气质量:");
			index_weather_aqi.setText(" " + realtime.getApiWeather().getQuality() + " ");
			// Buckets the AQI into six colour backgrounds: 1 to 50, 51 to 100, 101 to 150, 151 to
			// 200, 201 to 300, and above 300. For example, 120 gets weather_quality_color3. A
			// value of 0 or below keeps the previous background, and non-numeric text makes
			// parseInt throw.
			int aqiNum = Integer.parseInt(realtime.getApiWeather().getAqi());
			if (aqiNum > 0 && aqiNum <= 50) {
				index_weather_aqi.setBackgroundResource(R.drawable.weather_quality_color1);
			} else if (50 < aqiNum && aqiNum <= 100) {
				index_weather_aqi.setBackgroundResource(R.drawable.weather_quality_color2);
			} else if (100 < aqiNum && aqiNum <= 150) {
				index_weather_aqi.setBackgroundResource(R.drawable.weather_quality_color3);
			} else if (150 < aqiNum && aqiNum <= 200) {
				index_weather_aqi.setBackgroundResource(R.drawable.weather_quality_color4);
			} else if (200 < aqiNum && aqiNum <= 300) {
				index_weather_aqi.setBackgroundResource(R.drawable.weather_quality_color5);
			} else if (300 < aqiNum) {
				index_weather_aqi.setBackgroundResource(R.drawable.weather_quality_color6);
			}
		}
		
		String day_path = "";
		// Pads icon codes to two digits to match the image file names, so code 7 becomes 07 while
		// 12 stays 12.
		if (Integer.parseInt(realtime.getIcon()) < 10) {
			day_path = "0" + realtime.getIcon();
		} else {
			day_path = realtime.getIcon();
		}
		imageLoader.displayImage(
				"http://www.bus-app.example/asset/weather/icon2/day/" + day_path
						+ ".png", weatherIcon, options);
	}

	public void onTabSelect(View view) {
		switch (view.getId()) {
		case R.id.btn1:
			index = 0;
			showFragment(index);
			index_weather_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.btn2:
			index = 1;
			showFragment(index);
			index_weather_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.btn3:
			index = 2;
			showFragment(index);
			index_weather_layout.setVisibility(View.VISIBLE);
			break;
		case R.id.btn4:
			index = 3;
			showFragment(index);
			// Only the fourth tab hides the weather bar; the other three show it again.
			index_weather_layout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Each branch clears the other three tab buttons, hides the other three fragments, adds the
	 * target fragment if it was never added, and shows it in one transaction. An index outside 0
	 * to 3 does nothing.
	 */
	public void showFragment(int index) {
		FragmentTransaction trx = getSupportFragmentManager()
				.beginTransaction();
		if (index == 0) {
			mTabs[1].setSelected(false);
			mTabs[2].setSelected(false);
			mTabs[3].setSelected(false);
			mTabs[0].setSelected(true);
			trx.hide(fragments[1]).hide(fragments[2]).hide(fragments[3]);
			if (!fragments[0].isAdded()) {
				trx.add(R.id.main_activity_fragment_layout, fragments[0]);
			}
			trx.show(fragments[0]).commit();
		} else if (index == 1) {
			mTabs[0].setSelected(false);
			mTabs[2].setSelected(false);
			mTabs[3].setSelected(false);
			mTabs[1].setSelected(true);
			trx.hide(fragments[0]).hide(fragments[2]).hide(fragments[3]);
			if (!fragments[1].isAdded()) {
				trx.add(R.id.main_activity_fragment_layout, fragments[1]);
			}
			trx.show(fragments[1]).commit();
		} else if (index == 2) {
			mTabs[0].setSelected(false);
			mTabs[1].setSelected(false);
			mTabs[3].setSelected(false);
			mTabs[2].setSelected(true);
			trx.hide(fragments[0]).hide(fragments[1]).hide(fragments[3]);
			if (!fragments[2].isAdded()) {
				trx.add(R.id.main_activity_fragment_layout, fragments[2]);
			}
			trx.show(fragments[2]).commit();
		} else if (index == 3) {
			mTabs[0].setSelected(false);
			mTabs[1].setSelected(false);
			mTabs[2].setSelected(false);
			mTabs[3].setSelected(true);
			trx.hide(fragments[0]).hide(fragments[1]).hide(fragments[2]);
			if (!fragments[3].isAdded()) {
				trx.add(R.id.main_activity_fragment_layout, fragments[3]);
			}
			trx.show(fragments[3]).commit();
		}
	}
	
	/**
	 * 定位监听回调处理事件
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {

		if (dlg != null) {
			dlg.dismiss();
		}
		// Error code 0 marks a successful fix; a null location is ignored silently, and other
		// codes are only logged.
		if (amapLocation != null&& amapLocation.getAMapException().getErrorCode() == 0) {
			cityString = amapLocation.getCity();
			String location_address = amapLocation.getAddress();
			//保存获取到的地址信息
			Storage.saveString(getApplicationContext(), "location_address", location_address);
			//发起广播更新地址信息
			Intent intent = new Intent();
			intent.putExtra("location_address", location_address);
			intent.setAction("refresh_location_address");
			// Lets other screens pick up the new address without reading storage themselves.
			sendBroadcast(intent);
			//定位经纬度
			Storage.saveString(getApplicationContext(), "location_lat", amapLocation.getLatitude()+"");
			Storage.saveString(getApplicationContext(), "location_lon", amapLocation.getLongitude()+"");
			// 只有首次定位选定城市，之后的定位不覆盖手动选择的城市
			if (isFirstLoc) {
				isFirstLoc = false;
				new MyAsyn().execute();
			}
		} else if (amapLocation != null) {
			Log.e("AmapErr",
					"Location ERR:"
							+ amapLocation.getAMapException().getErrorCode());
		}

	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	public class MyAsyn extends
			AsyncTask<Void, Void, ArrayList<City>> {

		@Override
		protected ArrayList<City> doInBackground(
				Void... arg0) {

			// Reads the bundled city.txt list off the main thread; onPostExecute then runs back on
			// the main thread and can touch views.
			return AnalysisJsonUtil.getCitys(
					getApplicationContext(), "city.txt");
		}

		@Override
		protected void onPostExecute(
				ArrayList<City> citys) {
			super.onPostExecute(citys);
			String id = "";
			String city_Name = "";
			String city_pinying = "";
			// Picks the first list city whose name appears inside the located city string, so a
			// fix naming "X City" matches a list entry named "X". If nothing matches, id, name and
			// letter stay empty, the raw located string is shown, a weather request goes out with
			// an empty id, and empty values are saved.
			for (City city : citys) {
				if (cityString.indexOf(city.getName()) == -1) {
					continue;
				} else {
					id = city.getId();
					city_Name = city.getName();
					cityString = city_Name;
					city_pinying = city.getLetter();
					break;
				}

			}
			city_text.setText(cityString);
			getWeatherHttpRequest(id);
			// These keys are read back by initLocation and by MyReceiver when the city is
			// refreshed.
			Storage.saveString(getApplicationContext(), "city_Name", city_Name);
			Storage.saveString(getApplicationContext(), "city_pinying", city_pinying);
			Storage.saveString(getApplicationContext(), "city_id", id);
		}

	}

	/**
	 * 检查新版本
	 */
	private void httpRequest() {
		String path = "http://www.bus-app.example/app/update";
		// A null body makes this a GET, and failures go to the same errorListener as the weather
		// request.
		JsonObjectRequest updateRequest = new JsonObjectRequest(path, null,
				updateListener, errorListener);

		mQueue.add(updateRequest);

	}

	Response.Listener<JSONObject> updateListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				if (dlg != null) {
					dlg.dismiss();
				}

				VersionInfo vi = AnalysisJsonUtil.analysisUpdate(response);
				version = vi.getVersion();

				updateApkPath = vi.getUrl();
				updateApkcontent = vi.getDescription();
				
				versionname = CheckUpdateHelpClass.getVersionName(MainActivity.this);
				// Any difference from the installed version name counts as an update, not only a
				// higher version.
				if (!version.equals(versionname)) {
					File file = new File(GbbHelpClass.getSDPath()
							+ "/gongjiao/download", "gongjiao" + version + ".apk");
					// A file already downloaded for this version is installed directly; otherwise
					// the handler is asked to show the update dialog.
					if (file.exists()) {
						installApk(file);
					} else {
						Message msg = new Message();
						msg.what = UPDATA_CLIENT;
						handler2.sendMessage(msg);
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	protected void showUpdataDialog() {

		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle("版本升级");
		builer.setMessage(updateApkcontent);
		// 当点确定按钮时从服务器上下载 新的apk 然后安装
		builer.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Starts the download with the URL and version that updateListener stored.
						downLoadApk();
					}
				});
		builer.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builer.create();
		dialog.show();
	}

	private String versionname;

	protected void showNoUpdataDialog() {

		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle("版本升级");
		builer.setMessage("当前是最新版本!");
		builer.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		AlertDialog dialog = builer.create();
		dialog.show();
	}

	private String updateApkPath = "";
	private String updateApkcontent = "";

	/* 下载中 */
	protected void downLoadApk() {
		// The dialog can be closed only through its own cancel button, which deletes the partly
		// downloaded file at the same path the download writes to.
		final ProgressDialog pd; //进度条对话框
		pd = new ProgressDialog(this);
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.setButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				File file = new File(GbbHelpClass.getSDPath()
						+ "/gongjiao/download", "gongjiao" + version + ".apk");
				if (file.exists()) {
					file.delete();
				}
				pd.dismiss();
			}
		});
		pd.show();

		new Thread() {
			@Override
			public void run() {
				try {
					// The progress dialog is passed in so the helper can report progress while it
					// downloads updateApkPath for the stored version.
					File file = CheckUpdateHelpClass.getFileFromServer(updateApkPath, pd, version);
					sleep(3000);
					// installApk runs on this worker thread, so its failure path reports through
					// handler2 instead of touching the UI.
					installApk(file);
					pd.dismiss(); // 结束掉进度条对话框
				} catch (Exception e) {
					// Any failure, including in the install step, is shown as a download error
					// through the main-thread handler.
					Message msg = new Message();
					msg.what = DOWN_ERROR;
					handler2.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	// 安装apk
	protected void installApk(File file) {
		// A file that is not signed like the running app is deleted and reported as a download
		// failure instead of being installed.
		if (!SettingActivity.isSignedLikeThisApp(this, file)) {
			file.delete();
			Message msg = new Message();
			msg.what = DOWN_ERROR;
			handler2.sendMessage(msg);
			return;
		}
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// Needed because this method can be called from the download thread, outside the normal
		// activity task flow.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Message codes for handler2; each case in handleMessage matches one of these values.
	 */
	private final int UPDATA_CLIENT = 0; // 有新版本，显示更新对话框
	private final int GET_UNDATAINFO_ERROR = 1; // 获取服务器更新信息失败
	private final int DOWN_ERROR = 2; // 下载新版本失败

	/**
	 * Server version string, used in the downloaded file name, for example version 2.1 gives
	 * gongjiao2.1.apk.
	 */
	private String version = "";

	// 接受和处理服务端变化
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATA_CLIENT:
				showUpdataDialog();
				break;
			case GET_UNDATAINFO_ERROR:
				ShowToast("获取服务器更新信息失败");
				break;
			case DOWN_ERROR:
				// 下载apk失败
				ShowToast("下载新版本失败");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases everything set up in onCreate and initLocation, so location updates and queued
		// requests stop reaching a destroyed activity.
		unregisterReceiver(receiver);
		mQueue.stop();
		mLocationManagerProxy.removeUpdates(this);
		mLocationManagerProxy.destroy();
	}

	/**
	 * 监听按下返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			long secondTime = System.currentTimeMillis();
			// firstTime starts at 0, so the first press always shows the toast. A second press
			// within 1500 ms ends the process; a slower one just restarts the window.
			if (secondTime - firstTime > 1500) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;// 更新firstTime
			} else {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
			break;
		}
		default:
			// Returning false for other keys leaves them to the default handling.
			result = false;
		}

		return result;
	}
	
	private class MyReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs on a refresh_city broadcast and re-reads the saved city id and name, so the
			// newly stored city drives the weather request.
			refresh_ms.setVisibility(View.VISIBLE);
			refresh_ms.setText("正在刷新天气信息...");
			weather_layout.setVisibility(View.INVISIBLE);
			String city_id = Storage.getString(getApplicationContext(), "city_id");
			String city_name = Storage.getString(getApplicationContext(), "city_Name");
			getWeatherHttpRequest(city_id);
			city_text.setText(city_name);
		}
		
	}
}
