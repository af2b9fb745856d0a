/*
 * Shows the current weather and a multi-day forecast for one city, and lets the user switch among
 * saved cities. onCreate reads the saved city id and name and reconciles the home-screen weather
 * shortcut with that name. setLayout then binds the views and queues the first request through
 * setHttp. refresh takes the JSON reply, fills the current-conditions views, rebuilds the forecast
 * row and updates the city's saved entry through AddWeatherDAO. The city popup built by
 * showMoreWindow shares the static addWeatherList and adapter with onResume and onDestroy, and
 * picking a city there changes cityId and cityNameString, which later requests and saves use.
 */
package com.eldera.gongjiao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldera.gongjiao.adapter.ChooseCityWeatherAdapter;
import com.eldera.gongjiao.db.AddWeatherDAO;
import com.eldera.gongjiao.help.ActivityAnimator;
import com.eldera.gongjiao.help.GongJiaoHelpClass;
import com.eldera.gongjiao.help.Options;
import com.eldera.gongjiao.help.ShortCutSample;
import com.eldera.gongjiao.help.Storage;
import com.eldera.gongjiao.http.NetUtil;
import com.eldera.gongjiao.http.NineYaoActivity;
import com.eldera.gongjiao.http.NineYaoService;
import com.eldera.gongjiao.http.Task;
import com.eldera.gongjiao.http.TaskType;
import com.eldera.gongjiao.model.AddWeather;
import com.eldera.gongjiao.model.Realtime;
import com.eldera.gongjiao.model.TimeIntervalWeather;
import com.eldera.gongjiao.view.MyDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * Overrides the init and refresh hooks of NineYaoActivity and is itself the click listener for the
 * back, refresh and choose-city buttons.
 */
public class WeatherActivity extends NineYaoActivity implements View.OnClickListener {

	private TextView cityName;
	private ImageButton refresh_btn, choose_city_btn;

	private LinearLayout weatherLayout;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private ScrollView mScrollView;
	private RelativeLayout line_layout_top;

	private TextView celsius, time, feelslike_c, wind_power, humidity,
			weather_text, state, aqi, quality;
	private ImageView dayIcon ,quality_color ,bg;
	private RelativeLayout quality_layout;

	/**
	 * Built on the first showMoreWindow call and reused on every later one, so its list and
	 * listeners are set up only once per instance.
	 */
	private PopupWindow popupWindowToMore;
	protected ImageLoader imageLoader;

	private DisplayImageOptions options;

	/**
	 * Filled from Storage in onCreate and replaced when a city is picked in the popup, so the
	 * refresh button, pull-to-refresh and the DAO update all follow the chosen city.
	 */
	private String cityId = "", cityNameString = "";

	private ListView city_listview = null;
	/**
	 * Made visible and set flipping while the city popup is open; the popup's dismiss listener
	 * hides it again.
	 */
	private ViewFlipper bgImage = null;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather);

		imageLoader = ImageLoader.getInstance();
		options = Options.getListOptions();

		addWeatherList = new ArrayList<AddWeather>();

		cityId = Storage.getString(getApplicationContext(), "cityId");


		cityNameString = Storage.getString(getApplicationContext(), "cityName");

		// Name of the city the existing home-screen shortcut was made for; comparing it with the
		// saved city decides whether to ask before replacing it.
		String shortCutToWeatherString = Storage.getString(WeatherActivity.this, "shortCutToWeatherString");
		if (!shortCutToWeatherString.equals("")) {
			
			// A shortcut exists for a different city, so the user is asked first. When the names
			// match, addShortCut below changes nothing, since both of its branches need them to
			// differ.
			if (!shortCutToWeatherString.equals(cityNameString)) {
				showDialog(WeatherActivity.this, "需要更换快捷方式吗?", cityNameString,
						shortCutToWeatherString);
			}else {
				addShortCut(shortCutToWeatherString, cityNameString);
			}
			
		}else {
			// No shortcut name is recorded, so addShortCut creates one for the saved city and has
			// nothing to delete.
			addShortCut(shortCutToWeatherString, cityNameString);
		}
		
		setLayout();

	}
	
	/**
	 * Replaces the shortcut only when the names differ. For example, with "北京" stored and "上海"
	 * current, it deletes "北京天气查询", stores "上海" and creates "上海天气查询"; with an empty stored name it
	 * only creates and stores.
	 */
	public void addShortCut(String shortCutToWeatherString ,String cityNameString) {
		
		if (!shortCutToWeatherString.equals(cityNameString) && !shortCutToWeatherString.equals("")) {
			ShortCutSample.deleteShortCutToWeather(WeatherActivity.this, shortCutToWeatherString + "天气查询");
		}
		if (!shortCutToWeatherString.equals(cityNameString)) {
			Storage.saveString(WeatherActivity.this, "shortCutToWeatherString", cityNameString);
			ShortCutSample.creatWeatherShortCut(WeatherActivity.this,
					cityNameString + "天气查询");
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// city_listview stays null until the popup is first built. After that, every return here
		// reloads the saved cities, so a city added in WeatherChooseCityActivity shows up. With
		// none saved the list keeps what showMoreWindow put in it.
		if (city_listview != null) {
			AddWeatherDAO addWeatherDAO = new AddWeatherDAO(
					getApplicationContext());
			ArrayList<AddWeather> addWeathers = addWeatherDAO.findAll();
			if (addWeathers.size() > 0) {
				addWeatherList = addWeathers;
			}

			adapter = new ChooseCityWeatherAdapter(WeatherActivity.this,
					addWeatherList);
			city_listview.setAdapter(adapter);
		}

	}

	protected void setLayout() {
		bgImage = (ViewFlipper) findViewById(R.id.bg_image);

		bgImage.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.enteralpha));
		bgImage.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.exitalpha));

		weatherLayout = (LinearLayout) findViewById(R.id.lately_weather_layout); // 最近几天天气预报底部的Layout

		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		pullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Without a connection the pull indicator is closed at once; otherwise
						// refresh closes it when the reply is handled.
						if (NetUtil.getAPNType(getApplicationContext()) != -1) {
							setHttp(cityId);
						} else {
							pullToRefreshScrollView.onRefreshComplete();
						}

					}
				});

		mScrollView = pullToRefreshScrollView.getRefreshableView();

		findViewById(R.id.btn_back).setOnClickListener(this); // 返回按钮

		cityName = (TextView) findViewById(R.id.city_name); // 城市名字TextView
		refresh_btn = (ImageButton) findViewById(R.id.refresh_btn); // 刷新按钮
		refresh_btn.setOnClickListener(this);
		choose_city_btn = (ImageButton) findViewById(R.id.choose_city_btn); // 选择城市按钮
		choose_city_btn.setOnClickListener(this);

		line_layout_top = (RelativeLayout) findViewById(R.id.line_layout_top);
		quality_layout = (RelativeLayout) findViewById(R.id.quality_layout);

		celsius = (TextView) findViewById(R.id.celsius);
		time = (TextView) findViewById(R.id.time);
		feelslike_c = (TextView) findViewById(R.id.feelslike_c);
		wind_power = (TextView) findViewById(R.id.wind_power);
		humidity = (TextView) findViewById(R.id.humidity);
		weather_text = (TextView) findViewById(R.id.weather_text);
		dayIcon = (ImageView) findViewById(R.id.day_icon);
		state = (TextView) findViewById(R.id.state);
		
		
		quality_color = (ImageView) findViewById(R.id.quality_color);
		aqi = (TextView) findViewById(R.id.aqi);
		quality = (TextView) findViewById(R.id.quality);

		cityName.setText(cityNameString);
		
		bg = (ImageView) findViewById(R.id.bg);
		
		// Five named cities get their own background drawable; any other name, including an empty
		// one, falls back to weather_bg.
		if (cityNameString.equals("上海")) {
			bg.setBackgroundResource(R.drawable.weather_shanghai_bg);
		}else if(cityNameString.equals("北京")){
			bg.setBackgroundResource(R.drawable.weather_beijing_bg);
		}else if (cityNameString.equals("广州")) {
			bg.setBackgroundResource(R.drawable.weather_guangzhou_bg);
		}else if(cityNameString.equals("深圳")){
			bg.setBackgroundResource(R.drawable.weather_shenzhen_bg);
		}else if (cityNameString.equals("天津")) {
			bg.setBackgroundResource(R.drawable.weather_tianjin_bg);
		}else {
			bg.setBackgroundResource(R.drawable.weather_bg);
		}
		

		// The first load shows the loading dialog, which refresh() dismisses when the reply comes.
		// With no connection, nothing is requested.
		if (NetUtil.getAPNType(getApplicationContext()) != -1) {
			GongJiaoHelpClass.showLoadingDialog(this);
			setHttp(cityId);
		}

	}

	/**
	 * Sends the city id as "city_id" in a TASK_GETTOWEATHER task queued on a new NineYaoService.
	 * Nothing is returned here; refresh reacts when a reply tagged REF_GETTOWEATHER arrives.
	 */
	private void setHttp(String cityId) {
		WeakHashMap<String, String> hm = new WeakHashMap<String, String>();
		hm.put("city_id", cityId);
		Task task = new Task(TaskType.TASK_GETTOWEATHER, hm);
		NineYaoService service = new NineYaoService();
		service.addNewTask(task);
	}

	/**
	 * Left empty; all setup happens in onCreate and setLayout.
	 */
	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

		// param[0] is the reply tag and param[1] the JSON body. A null body (the request failed)
		// updates nothing but closes the loading dialog and the pull indicator.
		if (param[0].equals(TaskType.REF_GETTOWEATHER)) {

			if (param[1] != null) {

				if (GongJiaoHelpClass.dlg != null) {
					GongJiaoHelpClass.dlg.dismiss();
				}

				quality_layout.setVisibility(RelativeLayout.VISIBLE);

				pullToRefreshScrollView.onRefreshComplete();

				String jsonString = param[1].toString();

				HashMap<String, Object> map = GongJiaoHelpClass.parseToWeather(
						getApplicationContext(), jsonString);

				@SuppressWarnings("unchecked")
				ArrayList<TimeIntervalWeather> intervalWeathers = (ArrayList<TimeIntervalWeather>) map
						.get("intervalWeathers");
				Realtime realtime = (Realtime) map.get("realtime");

				celsius.setText(realtime.getCelsius());

				// Both fields are compared with the text "null". When either matches, the AQI text
				// and colour keep their earlier contents, even though quality_layout was already
				// made visible above.
				if (!realtime.getApiWeather().getQuality().equals("null") && !realtime.getApiWeather().getAqi().equals("null")) {
					
					aqi.setText(realtime.getApiWeather().getAqi());
					quality.setText(realtime.getApiWeather().getQuality());
					// The AQI must be a numeric string here, because parseInt throws on anything
					// else.
					int aqiNum = Integer.parseInt(realtime.getApiWeather().getAqi());

					// Picks one of six colour drawables by range. For example, 75 falls in 51 to
					// 100 and gets weather_quality_color2. A value of 0 or below matches no branch
					// and leaves the previous colour.
					if (aqiNum > 0 && aqiNum <= 50) {
						quality_color.setBackgroundResource(R.drawable.weather_quality_color1);
					} else if (50 < aqiNum && aqiNum <= 100) {
						quality_color.setBackgroundResource(R.drawable.weather_quality_color2);
					} else if (100 < aqiNum && aqiNum <= 150) {
						quality_color.setBackgroundResource(R.drawable.weather_quality_color3);
					} else if (150 < aqiNum && aqiNum <= 200) {
						quality_color.setBackgroundResource(R.drawable.weather_quality_color4);
					} else if (200 < aqiNum && aqiNum <= 300) {
						quality_color.setBackgroundResource(R.drawable.weather_quality_color5);
					} else if (300 < aqiNum) {
						quality_color.setBackgroundResource(R.drawable.weather_quality_color6);
					}

				}

				String day_path = "";
				// Pads one-digit icon codes to two digits, so "7" becomes "07" and "12" stays
				// "12"; the code must parse as an integer. The same padded code is reused for the
				// saved entry below.
				if (Integer.parseInt(realtime.getIcon()) < 10) {
					day_path = "0" + realtime.getIcon();
				} else {
					day_path = realtime.getIcon();
				}
				imageLoader.displayImage(
						"http://weather.example/asset/weather/icon/day/"
								+ day_path + ".png", dayIcon, options);
				// The header date and weekday come from the first forecast day, so the reply must
				// contain at least one interval.
				time.setText(intervalWeathers.get(0).getTime() + "  "
						+ GongJiaoHelpClass.getWeek(intervalWeathers.get(0)
								.getTime()));

				feelslike_c.setText("体感" + realtime.getFeelslike_c() + "°");
				wind_power.setText(realtime.getWind_direct()
						+ realtime.getWind_power());
				humidity.setText("湿度" + realtime.getHumidity() + "%");
				weather_text.setText("°");
				state.setText(realtime.getState());

				// Cleared first so each refresh replaces the forecast row instead of appending to
				// it.
				weatherLayout.removeAllViews();

				for (int i = 0; i < intervalWeathers.size(); i++) {
					TimeIntervalWeather intervalWeather = intervalWeathers
							.get(i);
					// Each day's view is a third of the screen width, for example 240 px on a 720
					// px wide screen.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							GongJiaoHelpClass
									.getWidth(getApplicationContext()) / 3,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					View view = LayoutInflater.from(getApplicationContext())
							.inflate(R.layout.layout_weather_item, null);

					view.setLayoutParams(params);

					TextView time, time2, day_celsius, night_celsius, state;
					ImageView icon;

					time = (TextView) view.findViewById(R.id.time);
					time2 = (TextView) view.findViewById(R.id.time2);
					day_celsius = (TextView) view
							.findViewById(R.id.day_celsius);
					night_celsius = (TextView) view
							.findViewById(R.id.night_celsius);
					state = (TextView) view.findViewById(R.id.state);

					icon = (ImageView) view.findViewById(R.id.icon);

					String path = "";
					if (Integer.parseInt(intervalWeather.getDayWeather()
							.getIcon()) < 10) {
						path = "0" + intervalWeather.getDayWeather().getIcon();
					} else {
						path = intervalWeather.getDayWeather().getIcon();
					}
					imageLoader.displayImage(
							"http://weather.example/asset/weather/icon/day/"
									+ path + ".png", icon, options);

					// The first interval is labelled "今天"; later ones show the weekday computed
					// from their date.
					if (i == 0) {
						time.setText("今天");
					} else {
						time.setText(GongJiaoHelpClass
								.getWeek(intervalWeather.getTime()));
					}
					time2.setText(intervalWeather.getTime());
					day_celsius.setText(intervalWeather.getDayWeather()
							.getCelsius() + "°");
					night_celsius.setText(intervalWeather.getNightWeather()
							.getCelsius() + "°");
					state.setText(intervalWeather.getDayWeather().getState());

					weatherLayout.addView(view);

				}

				AddWeatherDAO addWeatherDAO = new AddWeatherDAO(
						getApplicationContext());

				// Only a city already saved in the list is updated; a city not saved is never
				// inserted. The stored range reads night~day, for example "18~26℃", and the icon
				// is the URL of the padded realtime code, as the other writers store it.
				if (addWeatherDAO.findById(cityId).size() > 0) {
					AddWeather addWeather = new AddWeather();
					addWeather.setCityId(cityId);
					addWeather.setCityName(cityNameString);
					addWeather.setIcon("http://weather.example/asset/weather/icon/day/" + day_path + ".png");
					addWeather.setCelsius(intervalWeathers.get(0)
							.getNightWeather().getCelsius()
							+ "~"
							+ intervalWeathers.get(0).getDayWeather()
									.getCelsius() + "℃");
					addWeatherDAO.updateModel(addWeather);
				}

			} else {
				if (GongJiaoHelpClass.dlg != null) {
					GongJiaoHelpClass.dlg.dismiss();
				}
				pullToRefreshScrollView.onRefreshComplete();
			}
		}
	}

	/**
	 * These are static, so they are shared by every instance; onDestroy lets go of the adapter
	 * (which holds the activity) when it is this instance's.
	 */
	public static ArrayList<AddWeather> addWeatherList = null;
	public static ChooseCityWeatherAdapter adapter = null;

	@SuppressLint("ResourceAsColor")
	private void showMoreWindow() {
		// Popup width and x offset both derive from the screen width: on a 720 px screen the popup
		// is 600 px wide and is shown 120 px from the left edge of the top bar.
		int width = GongJiaoHelpClass.getWidth(getApplicationContext());
		if (popupWindowToMore == null) {
			View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.pop_add_city, null);
			AddWeatherDAO addWeatherDAO = new AddWeatherDAO(
					getApplicationContext());
			ArrayList<AddWeather> addWeathers = addWeatherDAO.findAll();

			// With no saved cities, the list gets a single placeholder for the current city with
			// an empty icon and "未知" as temperature, so the popup is never empty.
			if (addWeathers.size() > 0) {
				addWeatherList = addWeathers;
			} else {
				AddWeather addWeather = new AddWeather();
				addWeather.setCityId(cityId);
				addWeather.setCityName(Storage.getString(
						getApplicationContext(), "cityName"));
				addWeather.setIcon("");
				addWeather.setCelsius("未知");
				addWeatherList.add(addWeather);
			}

			city_listview = (ListView) view.findViewById(R.id.city_listview);

			city_listview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapterView, View itemView,
								int position, long id) {
							// Shows the loading dialog before the request so refresh can dismiss
							// it when the reply comes.
							GongJiaoHelpClass.showLoadingDialog(WeatherActivity.this);
							// 记住当前选中的城市，刷新和保存天气时使用
							cityId = addWeatherList.get(position).getCityId();
							setHttp(cityId);
							String city_name = addWeatherList.get(position)
									.getCityName();
							cityNameString = city_name;
							cityName.setText(city_name);
							
							// The shortcut dialog appears only when the picked city differs from
							// the stored shortcut name; choosing OK there makes addShortCut delete
							// the old shortcut and create the new one.
							String shortCutToWeatherString = Storage.getString(WeatherActivity.this, "shortCutToWeatherString");
							if (!shortCutToWeatherString.equals(city_name)) {
								showDialog(WeatherActivity.this, "需要更换快捷方式吗?", city_name,
										shortCutToWeatherString);
							}
							
							
							popupWindowToMore.dismiss();
							// Same city-to-background mapping as in setLayout, applied to the
							// newly picked city.
							if (city_name.equals("上海")) {
								bg.setBackgroundResource(R.drawable.weather_shanghai_bg);
							}else if(city_name.equals("北京")){
								bg.setBackgroundResource(R.drawable.weather_beijing_bg);
							}else if (city_name.equals("广州")) {
								bg.setBackgroundResource(R.drawable.weather_guangzhou_bg);
							}else if(city_name.equals("深圳")){
								bg.setBackgroundResource(R.drawable.weather_shenzhen_bg);
							}else if (city_name.equals("天津")) {
								bg.setBackgroundResource(R.drawable.weather_tianjin_bg);
							}else {
								bg.setBackgroundResource(R.drawable.weather_bg);
							}

						}
					});

			adapter = new ChooseCityWeatherAdapter(WeatherActivity.this,
					addWeatherList);
			city_listview.setAdapter(adapter);

			Button add_city = (Button) view.findViewById(R.id.add_city);
			add_city.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the city chooser; on return, onResume reloads the saved cities into
					// the popup list.
					Intent in = new Intent(WeatherActivity.this,
							WeatherChooseCityActivity.class);
					startActivity(in);
					ActivityAnimator activityAnimator = new ActivityAnimator();
					// The transition is looked up by name and called reflectively; any exception
					// is only printed, and the new activity still starts.
					try {
						Method myMethod = activityAnimator.getClass()
								.getMethod("stackAnimation", Activity.class);
						myMethod.invoke(activityAnimator, WeatherActivity.this);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Height is the screen height minus the top bar, so the popup fills the area below the
			// bar it drops from.
			popupWindowToMore = new PopupWindow(view, width * 5 / 6,
					GongJiaoHelpClass.getHeight(getApplicationContext())
							- line_layout_top.getHeight());

			popupWindowToMore.setAnimationStyle(R.style.popWindowAnim);
			popupWindowToMore
					.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							bgImage.setVisibility(View.GONE);
						}
					});

		}

		popupWindowToMore.setFocusable(true);
		popupWindowToMore.setOutsideTouchable(true);
		// Set on every show together with focusable and outside-touchable, so a touch outside the
		// popup or the back key closes it and fires the dismiss listener.
		popupWindowToMore.setBackgroundDrawable(new BitmapDrawable());
		popupWindowToMore.showAsDropDown(line_layout_top, width / 6, 0);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			// finish runs first; the back transition is then applied reflectively, with failures
			// only printed.
			ActivityAnimator activityAnimator = new ActivityAnimator();
			try {
				Method myMethod = activityAnimator.getClass().getMethod(
						"stackBackAnimation", Activity.class);
				myMethod.invoke(activityAnimator, this);

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.refresh_btn:
			// With no connection the button does nothing at all, not even show the loading dialog.
			if (NetUtil.getAPNType(getApplicationContext()) != -1) {
				GongJiaoHelpClass.showLoadingDialog(this);
				setHttp(cityId);
			}
			
			break;
		case R.id.choose_city_btn:
			showMoreWindow();
			// Shows the flipping background behind the popup; the popup's dismiss listener hides
			// it again.
			bgImage.startFlipping();
			bgImage.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared adapter only when this instance's list still uses it, so an adapter
		// set by another instance is kept.
		if (city_listview != null && city_listview.getAdapter() == adapter) {
			adapter = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the same reflective transition as the back button, then still
		// passes the event to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnimator activityAnimator = new ActivityAnimator();
			try {
				Method myMethod = activityAnimator.getClass().getMethod(
						"stackBackAnimation", Activity.class);
				myMethod.invoke(activityAnimator, this);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 是否更换快捷方式对话框
	 * 
	 * @param context
	 * @param message
	 */
	public void showDialog(Context context, String message,
			final String city_name, final String shortCutToWeatherString) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.two_dialog_layout, null);
		// Touching outside the dialog cancels it, which leaves the shortcut unchanged, just like
		// the cancel button.
		final MyDialog dialog = new MyDialog(context, view, R.style.MyDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		TextView dialog_text = (TextView) view.findViewById(R.id.dialog_text);

		dialog_text.setText(message);

		Button btn = (Button) view.findViewById(R.id.dialog_ok_btn);
		btn.setText("确定");
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The arguments are passed as (old name, new city), matching addShortCut's
				// parameter order, so the old shortcut is removed and the new one created.
				addShortCut(shortCutToWeatherString, city_name);
				dialog.dismiss();
			}
		});

		Button btn2 = (Button) view.findViewById(R.id.dialog_cancel_btn);
		btn2.setText("取消");
		btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the dialog without touching the shortcut or the stored shortcut name.
				dialog.dismiss();

			}
		});
	}

}
