/*
 * Shows one station on a Baidu map. onCreate makes sure the application-wide BMapManager exists
 * and centres the map on the position stored in IndexViewPagerActivity. It then asks MKSearch to
 * geocode the station name within the stored city. The answer comes back asynchronously to
 * MyPoiSearchListener.onGetAddrResult, which closes the loading dialog and places a location
 * overlay on the found point. The map view and the search object follow the activity lifecycle
 * through the overridden callbacks.
 */
package com.eldera.gongjiao;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.eldera.gongjiao.help.ActivityAnimator;
import com.eldera.gongjiao.help.GongJiaoHelpClass;
import com.eldera.gongjiao.help.Storage;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

public class StationMapActivity extends Activity implements View.OnClickListener {
	private MapView mMapView = null;
	private MKSearch mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	private TextView stationNameTextView;
	private String cityName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DemoApplication app = (DemoApplication) this.getApplicationContext();
		// The manager lives on the application object, so it is created and initialised only when
		// absent and is reused by later visits; mSearch.init below needs it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init(new DemoApplication.MyGeneralListener());
		}
		setContentView(R.layout.activity_map);
		GongJiaoHelpClass.showLoadingDialog(this);
		cityName = Storage.getString(getApplicationContext(), "cityName");
		//获取所在站点名称
		String stationName = getIntent().getStringExtra("stationName");
		findViewById(R.id.btn_back).setOnClickListener(this);
		stationNameTextView = (TextView) findViewById(R.id.map_line_name);
		stationNameTextView.setText(stationName);
		// The map takes coordinates as integer microdegrees, so degrees are scaled by 1E6 and
		// truncated: a longitude of 116.397128 becomes 116397128.
		int lon2 = (int) (IndexViewPagerActivity.lon * 1E6);
		int lat2 = (int) (IndexViewPagerActivity.lat * 1E6);
		
		mMapView = (MapView) findViewById(R.id.nearby_station_map);
		// GeoPoint takes latitude first, then longitude.
		mMapView.getController().setCenter(new GeoPoint(lat2, lon2));

		mMapView.getController().enableClick(true);
		mMapView.getController().setZoom(16);
		// 初始化搜索模块，注册事件监听
		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, new MyPoiSearchListener());
		// Nothing is returned here; the result arrives later in onGetAddrResult of the listener
		// registered above.
		mSearch.geocode(stationName, cityName);
	}

	@Override
	protected void onPause() {
		// The map view is told of each lifecycle change, alongside the analytics agent.
		mMapView.onPause();
		MobclickAgent.onPause(StationMapActivity.this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		MobclickAgent.onResume(StationMapActivity.this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		mMapView.destroy();
		// 释放检索相关
		mSearch.destory();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the map view store its own state with the activity's, to be handed back in
		// onRestoreInstanceState.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 搜索事件监听
	 */
	public class MyPoiSearchListener implements MKSearchListener {
		/**
		 * Only geocode is requested by this activity, so onGetAddrResult is the only callback with
		 * work; the others are left empty.
		 */
		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {

		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {

		}

		@Override
		public void onGetAddrResult(MKAddrInfo res, int error) {
			// Dismissed before the result is checked, so the dialog closes on failure too.
			GongJiaoHelpClass.dlg.dismiss();
			// A non-zero error or a missing result shows a toast and leaves the map on its initial
			// centre.
			if (error != 0 || res == null) {
				Toast.makeText(getApplicationContext(), "抱歉，未找到结果", Toast.LENGTH_LONG).show();
				return;
			}
			MyLocationOverlay myLocationOverlay = new MyLocationOverlay(mMapView);
			LocationData locData = new LocationData();
			// Converts from microdegrees to degrees for LocationData, e.g. 39904030 becomes
			// 39.90403.
			locData.latitude = res.geoPt.getLatitudeE6() / 1E6;
			locData.longitude = res.geoPt.getLongitudeE6() / 1E6;
			myLocationOverlay.setData(locData);
			mMapView.getOverlays().add(myLocationOverlay);
			mMapView.refresh();

			// Moves the view to the found point, scaling the degrees back to microdegrees for
			// GeoPoint.
			mMapView.getController().animateTo(
				new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6)));

		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {

		}

		@Override
		public void onGetPoiDetailSearchResult(int arg0, int arg1) {

		}

		@Override
		public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {

		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {

		}

	}

	/**
	 * The back button acts like the back key: it finishes and plays the reverse transition, whose
	 * method is looked up by reflection, with any failure printed and ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				ActivityAnimator anim=new ActivityAnimator();
				Method method;
				try {
					method = anim.getClass().getMethod("stackBackAnimation",Activity.class);
					method.invoke(anim, StationMapActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Method method = null;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnimator anim = new ActivityAnimator();
			try {
				method = anim.getClass().getMethod("stackBackAnimation",
						Activity.class);
				method.invoke(anim, StationMapActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
