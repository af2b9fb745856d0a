/*
 * Runs the bus app's main screen: a sliding left menu, plus a three-page ViewPager of transfer,
 * line and station fragments with a RadioGroup tab strip and an animated cursor above it. onCreate
 * builds the menu and the views, then starts periodic location fixes; each fix is reverse-geocoded
 * through mSearch, and the screen may send the user to choose a city or to download an offline
 * database. onResume re-reads the stored city, queues a today-weather task and reloads the
 * background image. The weather result comes back through refresh, which fills the weather views.
 * Tab checks and page swipes drive each other: a page change clicks the matching radio button, and
 * that button's listener sets the pager item.
 */
package com.eldera.gongjiao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldera.gongjiao.adapter.MyFragmentPagerAdapter;
import com.eldera.gongjiao.db.AddWeatherDAO;
import com.eldera.gongjiao.fragment.BusFragment;
import com.eldera.gongjiao.fragment.LeftFragment;
import com.eldera.gongjiao.fragment.LineFragment;
import com.eldera.gongjiao.fragment.StationFragment;
import com.eldera.gongjiao.help.ActivityAnimator;
import com.eldera.gongjiao.help.ExitApplication;
import com.eldera.gongjiao.help.GongJiaoHelpClass;
import com.eldera.gongjiao.help.Options;
import com.eldera.gongjiao.help.ShowDialogHelpClass;
import com.eldera.gongjiao.help.Storage;
import com.eldera.gongjiao.http.NetUtil;
import com.eldera.gongjiao.http.NineYaoFragmentActivity1;
import com.eldera.gongjiao.http.NineYaoService;
import com.eldera.gongjiao.http.Task;
import com.eldera.gongjiao.http.TaskType;
import com.eldera.gongjiao.map.MyLocationSearchListener;
import com.eldera.gongjiao.model.AddWeather;
import com.eldera.gongjiao.model.Realtime;
import com.eldera.gongjiao.model.TimeIntervalWeather;
import com.eldera.gongjiao.view.SyncHorizontalScrollView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

public class IndexViewPagerActivity extends NineYaoFragmentActivity1 implements View.OnClickListener{
	
	private LayoutInflater mInflater;
	private SyncHorizontalScrollView mhsv;
	private RelativeLayout rl_scroll;
	private ImageView cursor;
	private ImageView main_iv_left, main_iv_right;
	private RadioGroup tab_content;
	/**
	 * Left x of the last checked tab, starting at 0; each cursor animation runs from this value to
	 * the new tab's left.
	 */
	private int mCurrentCheckedRadioLeft;
	/**
	 * Static, so it always holds the pager of the most recently created instance of this screen.
	 */
	public static ViewPager vPager;
	private ImageView weatherIcon = null;
	/**
	 * Tab buttons in page order; a button's index, its view id and its pager position are the same
	 * number.
	 */
	private List<RadioButton> rb_pages = new ArrayList<RadioButton>();
	private ArrayList<Fragment> listViews = new ArrayList<Fragment>();
	private String[] rb_pageStr = {"换乘","线路","站点"};
	/**
	 * Time of the last Back press that showed the exit prompt; starting at 0 makes the first press
	 * always prompt.
	 */
	private long firstTime = 0;
	private TextView index_weather_state,index_weather_aqi,index_weather_aqi_ltft_text;
	/**
	 * Re-read from Storage in onCreate and onResume; an empty cityName is taken to mean no city
	 * has been chosen.
	 */
	private String cityName = "", cityId = "";
	private AddWeatherDAO dao = null;
	private RelativeLayout weatherLay = null;
	private ImageView index_bg_image;
	private TextView location_text,city_text;
	private Handler mHandler;
	LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	private MKSearch mSearch = null;
	private DemoApplication app;
	public static ArrayList<MKPoiInfo> poiInfoList;
	protected ImageLoader imageLoader = null;
	private DisplayImageOptions options = null;
	private LinearLayout cityLayout,location_layout;
	public static Activity mActivity;
	/**
	 * Degrees from the latest location fix, overwritten on every fix.
	 */
	public static double lon, lat;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The map manager lives on the application object and is created only once, then reused by
		// later instances of this screen.
		app = (DemoApplication) this.getApplication();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init(new DemoApplication.MyGeneralListener());
		}
		
		dao = new AddWeatherDAO(getApplicationContext());
		
		imageLoader = ImageLoader.getInstance();
		options = Options.getListOptions();
		
		mHandler = new Handler();
		
		mActivity = IndexViewPagerActivity.this;
		
		// This must run before any findViewById, because it is the step that sets the content view
		// that holds the Toggle image and every other view.
		initSlidingMenu(savedInstanceState);
		
		ImageView toggle = (ImageView) findViewById(R.id.Toggle);
		toggle.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				getSlidingMenu().showMenu();
            }
        });
		
		cityId = Storage.getString(getApplicationContext(), "cityId");
		cityName = Storage.getString(getApplicationContext(), "cityName");
		
		// With no stored city, the city chooser opens with the last located city name, but the
		// rest of onCreate still runs with the empty city.
		if(cityName.equals("")){
			Intent in2 = new Intent(getApplicationContext(), ChooseCityActivity.class);
			in2.putExtra("location_city_name", Storage.getString(getApplicationContext(), "locationCityName"));
    		startActivity(in2);
    		ActivityAnimator anim = new ActivityAnimator();
    		try {
    			// The transition is called through reflection; any failure is printed and ignored,
    			// so the new screen still opens.
    			anim.getClass().getMethod("stackAnimation",Activity.class).invoke(anim, IndexViewPagerActivity.this);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
		}

		// init2 must come before setListener and before the search setup, because they use
		// tab_content, vPager and location_text, which init2 looks up.
		init2();
		setListener();
		
		// Each fix, requested every 1000 ms in bd09ll coordinates with GPS off, is delivered to
		// myListener.
		locData = new LocationData();
		app.mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(false);// 不打开GPS
		option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度
		option.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
		app.mLocClient.setLocOption(option);
		app.mLocClient.start();
		
		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, new MyLocationSearchListener(IndexViewPagerActivity.this,location_text,mSearch));
		
		// An APN type of -1 is treated as no network, so the retry text shows at once.
		if(NetUtil.getAPNType(getApplicationContext()) == -1){
			location_text.setText("定位失败,点击重试!");
		}
		
		// The offline database is looked for at gongjiao/download/<cityLetter>.db on the SD path.
		// The prompt appears only when that file is missing and nothing is stored under the key
		// cityId followed by cityName; for example, id "101" and name "X" give key "101X".
		String cityLetter = Storage.getString(getApplicationContext(), "cityLetter");
		File file = new File(GongJiaoHelpClass.getSDPath() + "/gongjiao/download/" + cityLetter + ".db");
		if(!file.exists() && Storage.getString(getApplicationContext(), cityId+cityName).equals("")){
			ShowDialogHelpClass.showDialog2(IndexViewPagerActivity.this, "您还没有下载当前城市的离线包,是否前往下载?", cityId, cityName);
		}
	}
	
	private void initSlidingMenu(Bundle savedInstanceState) {
		getSlidingMenu().setMode(0);
		// 设置主界面的触摸滑动模式
		getSlidingMenu().setTouchModeAbove(1);
		// 设置滑动阴影的宽度
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		// 设置滑动菜单阴影的图像资源
		getSlidingMenu().setShadowDrawable(R.drawable.menu_yy);
		int w = GongJiaoHelpClass.getWidth(getApplicationContext()); // 屏幕宽度（像素）
		// The main view keeps a third of the screen visible while the menu is open; for example,
		// 1080 px wide leaves 360 px.
		getSlidingMenu().setBehindOffset(w / 3);
		// 设置滑动菜单视图的渐入渐出程度
		getSlidingMenu().setFadeDegree(0f);
		// 设置要使用的视图为主页
		setContentView(R.layout.activity_index);
		// 设置要使用的左侧菜单
		setBehindContentView(R.layout.left_frame);

		// The left fragment receives a MenuFragment callback so it can toggle the menu from
		// inside.
		Fragment fragFrom = new LeftFragment();
		((LeftFragment) fragFrom).hideMenu(new MenuFragment());
		getSupportFragmentManager().beginTransaction().replace(R.id.left_frame, fragFrom).commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The city is read again on every resume, so a value stored while this screen was hidden
		// shows on return.
		cityId = Storage.getString(getApplicationContext(), "cityId");
		cityName = Storage.getString(getApplicationContext(), "cityName");
		if(city_text != null){
			city_text.setText(cityName);
		}
		
		// The weather task is keyed by city_id; its result arrives later in refresh under
		// REF_GETTODAYWEATHER.
		WeakHashMap<String, String> hm = new WeakHashMap<String, String>();
		hm.put("city_id", cityId);
		Task task = new Task(TaskType.TASK_GETTODAYWEATHER, hm);
		NineYaoService service = new NineYaoService();
		service.addNewTask(task);
		
		if(NetUtil.getAPNType(getApplicationContext()) == -1){
			Intent intent = new Intent();
			intent.setAction("setLocationName");
			sendBroadcast(intent);
		}
		
		// With no chosen background, the default drawable is used. Otherwise gongjiao_index_bg.jpg
		// is decoded from the SD path and its height is scaled at 565 px per 1280 px of screen
		// height; for example, a 1920 px screen gives (int)(565 × 1.5) = 847.
		if(Storage.getString(getApplicationContext(), "chooseBg").equals("")){
			index_bg_image.setImageResource(R.drawable.index_bg_default);
		}else{
			Uri imageUri = Uri.fromFile(new File(GongJiaoHelpClass.getSDPath(), "gongjiao_index_bg.jpg"));
			Bitmap bitmap = decodeUriAsBitmap(imageUri);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(565.0F * ( ((float)GongJiaoHelpClass.getHeight(getApplicationContext()) / 1280.0F) )));
			index_bg_image.setLayoutParams(layoutParams);
			index_bg_image.setImageBitmap(bitmap);
		}
		
		// The weather layout is disabled when it is tapped, and enabling it again here makes it
		// tappable after the user returns.
		weatherLay.setEnabled(true);
	}
	
	private void init2() {
		// Clearing the list keeps a repeated call from adding duplicate pages.
		listViews.clear();
		index_bg_image = (ImageView) findViewById(R.id.index_bg_image);
		
		weatherLay = (RelativeLayout) findViewById(R.id.index_weather_layout);
		weatherLay.setOnClickListener(this);
		weatherIcon = (ImageView) findViewById(R.id.index_weather_icon);
		index_weather_state = (TextView) findViewById(R.id.index_weather_state);
		index_weather_aqi = (TextView) findViewById(R.id.index_weather_aqi);
		index_weather_aqi_ltft_text = (TextView) findViewById(R.id.index_weather_aqi_ltft_text);
		location_text = (TextView) findViewById(R.id.location_text);
		location_layout = (LinearLayout) findViewById(R.id.location_layout);
		location_layout.setOnClickListener(this);
		
		cityLayout = (LinearLayout) findViewById(R.id.city_layout);
		cityLayout.setOnClickListener(this);
		city_text = (TextView) findViewById(R.id.city_text);
		
		mInflater = LayoutInflater.from(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mhsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv);
		rl_scroll = (RelativeLayout) findViewById(R.id.rl_scroll);
		cursor = (ImageView) findViewById(R.id.cursor);
		tab_content = (RadioGroup) findViewById(R.id.tab_content);
		main_iv_left = (ImageView) findViewById(R.id.main_iv_left);
		main_iv_right = (ImageView) findViewById(R.id.main_iv_right);
		vPager = (ViewPager) findViewById(R.id.vPager);
		
		mhsv.setEnabled(false);
		mhsv.setSomeParam(rl_scroll, main_iv_left, main_iv_right, IndexViewPagerActivity.this);

		// The order here fixes page indexes 0, 1 and 2, which must match the radio ids set in
		// initTabContent.
		listViews.add(new BusFragment());
		listViews.add(new LineFragment());
		listViews.add(new StationFragment());
		
		// The adapter gets the same list object that initTabValue later counts.
		MyFragmentPagerAdapter mainAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),listViews);
		vPager.setAdapter(mainAdapter);
		
		initTabContent();
		initTabValue();
	}
	
	private void setListener() {
		tab_content.setOnCheckedChangeListener(tab_onCheckedChangeListener);
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	@Override
	public void init() {
		
	}
	
	@Override
	public void refresh(Object... param) {
		// Only the today-weather reply is handled here; a null payload leaves the views unchanged.
		if (param[0].equals(TaskType.REF_GETTODAYWEATHER)) {
			if(param[1] != null){
				String jsonString = param[1].toString();
				HashMap<String, Object> json = GongJiaoHelpClass.parseTodayWeather(getApplicationContext(), jsonString);
				
				Realtime realtime = (Realtime) json.get("realtime");
				TimeIntervalWeather intervalWeather = (TimeIntervalWeather) json.get("intervalWeather");
				
				// The text reads as the state, two spaces, then the night and day Celsius values
				// joined by "~".
				index_weather_state.setText(realtime.getState() + "  " + intervalWeather.getNightWeather().getCelsius() + "~" + intervalWeather.getDayWeather().getCelsius() + "℃");
				
				// The air-quality views are hidden when either field is the literal string "null".
				if(realtime.getApiWeather().getQuality().equals("null") || realtime.getApiWeather().getAqi().equals("null")){
					index_weather_aqi_ltft_text.setVisibility(View.GONE);
					index_weather_aqi.setVisibility(View.GONE);
				}else{
					index_weather_aqi_ltft_text.setText("空气质量:");
					index_weather_aqi.setText(" " + realtime.getApiWeather().getQuality() + " ");
					
					// AQI bands map to backgrounds: 1–50 gives color1, 51–100 color2, 101–150
					// color3, 151–200 color4, 201–300 color5, and above 300 color6. A value of 0
					// or below leaves the background as it was, and a non-numeric value makes
					// parseInt throw.
					int aqiNum = Integer.parseInt(realtime.getApiWeather().getAqi());
					
					if( aqiNum > 0 && aqiNum <= 50 ){
						index_weather_aqi.setBackgroundResource(R.drawable.weather_quality_color1);
					}else if(50 < aqiNum && aqiNum <= 100){
						index_weather_aqi.setBackgroundResource(R.drawable.weather_quality_color2);
					}else if(100 < aqiNum && aqiNum <= 150){
						index_weather_aqi.setBackgroundResource(R.drawable.weather_quality_color3);
					}else if(150 < aqiNum && aqiNum <= 200){
						index_weather_aqi.setBackgroundResource(R.drawable.weather_quality_color4);
					}else if(200 < aqiNum && aqiNum <= 300){
						index_weather_aqi.setBackgroundResource(R.drawable.weather_quality_color5);
					}else if(300 < aqiNum){
						index_weather_aqi.setBackgroundResource(R.drawable.weather_quality_color6);
					}
				}
				
				String day_path;
				// The icon code is padded to two digits, so "7" becomes "07" and "12" stays "12".
				if(Integer.parseInt(realtime.getIcon()) < 10){
					day_path = "0"+realtime.getIcon();
				}else{
					day_path = realtime.getIcon();
				}
				
				imageLoader.displayImage("http://www.busapp.example/asset/weather/icon/day/" + day_path + ".png", weatherIcon,options);

				// A summary row is saved only when none exists yet for this city id; existing rows
				// are never updated here.
				ArrayList<AddWeather> addWeathers = dao.findById(cityId);
				if(addWeathers.size() == 0){
					String path;
					if(Integer.parseInt(realtime.getIcon()) < 10){
						path = "0"+realtime.getIcon();
					}else{
						path = realtime.getIcon();
					}
					
					AddWeather addWeather = new AddWeather();
					addWeather.setCityId(cityId);
					addWeather.setCityName(cityName);
					addWeather.setIcon("http://www.busapp.example/asset/weather/icon/day/" + path + ".png");
					addWeather.setCelsius(intervalWeather.getNightWeather().getCelsius() + "~" + intervalWeather.getDayWeather().getCelsius() + "℃");
					dao.addModel(addWeather);
				}
			}
		}
	}
	
	/**
	 * Builds the three tab buttons with ids 0, 1 and 2, so the checkedId passed to the tab
	 * listener can double as a child index and a pager position. The second button uses
	 * tabgroup_item3 and the third uses tabgroup_item2.
	 */
	private void initTabContent() {
		RadioButton radioButton1 = (RadioButton) mInflater.inflate(R.layout.tabgroup_item, null);
		radioButton1.setId(0);
		radioButton1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		rb_pages.add(radioButton1);
		RadioButton radioButton2 = (RadioButton) mInflater.inflate(R.layout.tabgroup_item3, null);
		radioButton2.setId(1);
		radioButton2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		rb_pages.add(radioButton2);
		RadioButton radioButton3 = (RadioButton) mInflater.inflate(R.layout.tabgroup_item2, null);
		radioButton3.setId(2);
		radioButton3.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		rb_pages.add(radioButton3);
	}

	/**
	 * Adds one button per fragment, so rb_pages must hold at least as many buttons as listViews
	 * holds fragments.
	 */
	private void initTabValue() {
		tab_content.removeAllViews();
		for (int i = 0; i < listViews.size(); i++) {
			tab_content.addView(rb_pages.get(i));
		}
	}

	private RadioGroup.OnCheckedChangeListener tab_onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			try {

				// checkedId is used as a child index, which works because the tab ids equal their
				// positions.
				if (tab_content != null && tab_content.getChildCount() > 0 && tab_content.getChildAt(checkedId) != null) {
					// fillAfter leaves the cursor drawn at the end offset while its layout
					// position stays put, so each new animation must start from
					// mCurrentCheckedRadioLeft.
					TranslateAnimation animation = new TranslateAnimation(mCurrentCheckedRadioLeft, ((RadioButton) tab_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);//表示多长时间执行完这个动画
					animation.setFillAfter(true);// 设成true动画终止时停留在结束位置
					cursor.startAnimation(animation);
					vPager.setCurrentItem(checkedId);
					mCurrentCheckedRadioLeft = ((RadioButton) tab_content.getChildAt(checkedId)).getLeft();
					
					// For tab 2 the target is the third tab's left minus itself, which is 0. For
					// tabs 0 and 1 it is 0 minus the third tab's left.
					mhsv.smoothScrollTo((checkedId > 1 ? ((RadioButton) tab_content.getChildAt(checkedId)).getLeft() : 0) - ((RadioButton) tab_content.getChildAt(2)).getLeft(), 0);
				}
			} catch (Exception e) {
				// Any exception in the tab switch is printed and ignored, and the listener stays
				// in place.
				e.printStackTrace();
			}
		}
	};

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			// Degrees become integer microdegrees for GeoPoint; for example, 116.404 becomes
			// 116404000. The reverse-geocode result goes to the MyLocationSearchListener that was
			// given location_text.
			int nLocLongitude = (int) (Double.parseDouble(String.valueOf(location.getLongitude())) * 1E6);
			int nLocLatitude = (int) (Double.parseDouble(String.valueOf(location.getLatitude())) * 1E6);	
			mSearch.reverseGeocode(new GeoPoint(nLocLatitude, nLocLongitude));
			lon = location.getLongitude();
			lat = location.getLatitude();
		}
		
		public void onReceivePoi(BDLocation poiLocation) {
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Two Back presses within 1500 ms exit the app. For example, a press at 10000 ms prompts,
		// since 10000 − 0 > 1500, and a press at 11000 ms exits. The first press is consumed here,
		// while the exiting press also passes to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 1500) {// 如果两次按键时间间隔大于1.5秒，则提示再按一次
				Toast.makeText(IndexViewPagerActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				firstTime = secondTime;// 更新firstTime
				return true;
			} else {// 两次按键小于1.5秒时，退出应用
				finish();
				ExitApplication.getInstance().exit();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		ActivityAnimator anim = new ActivityAnimator();
		switch (v.getId()) {
			case R.id.index_weather_layout:
				// The layout stays disabled until onResume, so a second tap cannot open the
				// weather screen twice.
				weatherLay.setEnabled(false);
				Intent in2 = new Intent(IndexViewPagerActivity.this.getApplicationContext(), WeatherActivity.class);
				startActivity(in2);
				try {
					anim.getClass().getMethod("stackAnimation",Activity.class).invoke(anim, IndexViewPagerActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.city_layout:
				Intent in = new Intent(IndexViewPagerActivity.this.getApplicationContext(), ChooseCityActivity.class);
				in.putExtra("location_city_name", Storage.getString(getApplicationContext(), "locationCityName"));
				startActivity(in);
				try {
					anim.getClass().getMethod("stackAnimation",Activity.class).invoke(anim, IndexViewPagerActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.location_layout:
				// The status text is reset first. Without a network, the failure text replaces it
				// after 2 seconds. With a network, the client is started again and mSearch is
				// re-initialised with a new listener.
				location_text.setText(R.string.location_text);
				if(NetUtil.getAPNType(getApplicationContext()) == -1){
					new Handler().postDelayed(new Runnable() {
						public void run() {
							location_text.setText("定位失败,点击重试!");
						}
					}, 2000);
				}else{
					app.mLocClient.start();
					mSearch.init(app.mBMapManager, new MyLocationSearchListener(IndexViewPagerActivity.this, location_text,mSearch));
				}
				break;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		/**
		 * A selected page clicks its radio button, which re-enters the tab listener with the same
		 * index, so the cursor and the pager stay in step. The menu's touch mode is also switched,
		 * replacing the mode 1 that initSlidingMenu set: mode 0 on the first page and mode 2 on
		 * the others.
		 */
		public void onPageSelected(int position) {
			if (rb_pages != null && rb_pages.size() > position) {
				//默认选中效果
				rb_pages.get(position).performClick();
				
				if(position == 0){
					getSlidingMenu().setTouchModeAbove(0);
				}else{
					getSlidingMenu().setTouchModeAbove(2);
				}
			}
		}
		
		public void onPageScrollStateChanged(int arg0) {

		}
	}
	
	@Override
	protected void onDestroy() {
		// Location updates stop before the search is destroyed, because each update calls mSearch.
		// The application's client lets go of this screen's listener, which a new one replaces.
		if (app.mLocClient != null) {
			app.mLocClient.stop();
			app.mLocClient.unRegisterLocationListener(myListener);
		}
		mSearch.destory();
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * The stream is opened through the content resolver. Any IOException, including a missing
	 * file, returns null, and so does data that BitmapFactory cannot decode; setImageBitmap then
	 * clears the image.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}
	
	/**
	 * LeftFragment calls this callback to toggle the sliding menu, which closes it when it is
	 * open.
	 */
	private class MenuFragment implements LeftFragment.HideMenu {
		public void callBackMenu(){
			getSlidingMenu().toggle();
		}
	}

}
