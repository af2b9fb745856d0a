/*
 * Map screen that centres on the position held in IndexViewPagerActivity.lon and lat and marks
 * stops found around it. onCreate makes sure the application's shared map manager exists, shows a
 * loading dialog, converts the coordinates to integer microdegrees and starts a nearby keyword POI
 * search within radius 500. MyPoiSearchListener then draws the results as a MyPoiOverlay, pans to
 * the first result that has a point, and dismisses the dialog. The lifecycle methods forward
 * pause, resume, destroy and state saving to the MapView and the search object.
 */
package com.eldera.gongjiao;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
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
import com.eldera.gongjiao.map.MyPoiOverlay;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;

public class NearByStationMapActivity extends Activity implements View.OnClickListener{
	private MapView mMapView = null;
	private Button back = null;
	private MKSearch mSearch = null;
	private String cityId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DemoApplication app = (DemoApplication) this.getApplicationContext();
		// The map manager lives on the application object and is created and initialised only
		// once; later visits reuse it, and it is set up before setContentView inflates the MapView
		// and before mSearch.init uses it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this.getApplicationContext());
			app.mBMapManager.init(new DemoApplication.MyGeneralListener());
		}
		setContentView(R.layout.activity_nearby_station_map);
		
		cityId = Storage.getString(getApplicationContext(), "cityId");
		// Dismissed later by the search listener, on both success and failure, through
		// GongJiaoHelpClass.dlg.
		GongJiaoHelpClass.showLoadingDialog(getApplicationContext());
		// Degrees are scaled by 1E06 and truncated to int, so a longitude of 116.404 becomes
		// 116404000; GeoPoint takes latitude first.
		int lon2 = (int) (IndexViewPagerActivity.lon*1E06);
		int lat2 = (int) (IndexViewPagerActivity.lat*1E06);
		

		findViewById(R.id.btn_back).setOnClickListener(this);
		mMapView = (MapView)findViewById(R.id.nearby_station_map);

        mMapView.getController().enableClick(true);
        mMapView.getController().setZoom(16f);		mMapView.getController().setCenter( new GeoPoint(lat2, lon2));

        mSearch = new MKSearch();
        mSearch.init(app.mBMapManager, new MyPoiSearchListener());

		 // The call returns at once, and its results arrive in MyPoiSearchListener.onGetPoiResult.
		 mSearch.poiSearchNearBy("公交站",new GeoPoint(lat2, lon2),500);
	}
	
	/**
	 * Only onGetPoiResult does any work; the other callbacks stay empty because this screen issues
	 * only the nearby POI search.
	 */
	public class MyPoiSearchListener implements MKSearchListener{
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {}
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {}
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {}
		public void onGetPoiDetailSearchResult(int type, int error) {}
		public void onGetAddrResult(MKAddrInfo res, int error) {}
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {}

		public void onGetPoiResult(MKPoiResult res, int type, int error) {
			// error 0 means success. The loading dialog is dismissed on both branches, on this one
			// even when no POIs are returned.
			if (error == 0 && res != null) {
				if (res.getCurrentNumPois() > 0) {
					// 将地图移动至第一个POI中心点
					MyPoiOverlay poiOverlay = new MyPoiOverlay(NearByStationMapActivity.this, mMapView, mSearch, cityId);
					poiOverlay.setData(res.getAllPoi());
					// Clears earlier overlays so a repeated result replaces the markers instead of
					// stacking them.
					mMapView.getOverlays().clear();
					mMapView.getOverlays().add(poiOverlay);
					mMapView.refresh();
					// 当ePoiType为2（公交线路）3（地铁线路）时，
					// poi坐标为空
					for (MKPoiInfo info : res.getAllPoi()) {
						// Pans to the first POI that has coordinates; if none has any, the map
						// stays at the starting centre.
						if (info.pt != null) {
							mMapView.getController().animateTo(info.pt);
							break;
						}
					}
				}
				GongJiaoHelpClass.dlg.dismiss();
			} else {
				GongJiaoHelpClass.dlg.dismiss();
				Toast.makeText(getApplicationContext(), "抱歉，未找到结果", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
			
		}
		
		@Override
		public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {
			
		}
		
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the map view and the search object; the application's map manager is kept for
		// reuse by later screens.
		mMapView.destroy();
		mSearch.destory();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the MapView save and restore its own state alongside the activity's when the
		// activity is recreated.
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// The back button and the back key both finish and then play the back transition
			// through reflection, and a failed lookup is only printed.
			finish();
			ActivityAnimator anim = new ActivityAnimator();
			try {
				Method methd = anim.getClass().getMethod("stackBackAnimation",
						new Class[] { Activity.class });
				methd.invoke(anim, new Object[] { this });
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnimator anim = new ActivityAnimator();
			try {
				Method methd = anim.getClass().getMethod("stackBackAnimation",
						new Class[] { Activity.class });
				methd.invoke(anim, new Object[] { this });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
