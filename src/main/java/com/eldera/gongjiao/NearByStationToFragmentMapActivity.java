/*
 * Centres the map on the last located position at zoom 16 and runs one nearby POI search for bus
 * stops. The results are drawn through MyPoiOverlay2, which also receives the search object and
 * the stored city id. The loading dialog shown in onCreate is dismissed as soon as the POI answer
 * arrives, whether it succeeded or not. The shared map engine is created here if missing. Map and
 * search are released in onDestroy.
 */
package com.eldera.gongjiao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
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
import com.eldera.gongjiao.help.GongJiaoHelpClass;
import com.eldera.gongjiao.help.Storage;
import com.eldera.gongjiao.map.MyPoiOverlay2;

/**
 * Map of the bus stops near the located position, opened from the station page of the home
 * screen. A tapped stop is looked up (TASK_GETSTATIONLIST2) and opened by StationFragment, as a tapped row of
 * its nearby list is.
 */
public class NearByStationToFragmentMapActivity extends Activity implements View.OnClickListener {
	private MapView mMapView = null;
	private MKSearch mSearch = null;
	/**
	 * Stored city id handed to the overlay; it is empty until onCreate reads it.
	 */
	private String cityId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DemoApplication app = (DemoApplication) this.getApplicationContext();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init(new DemoApplication.MyGeneralListener());
		}
		setContentView(R.layout.activity_nearby_station_map);
		cityId = Storage.getString(getApplicationContext(), "cityId");
		GongJiaoHelpClass.showLoadingDialog(this);
		// Computed once so that the map centre and the search centre are the same point. Degrees
		// times 1E6 give the integer microdegrees GeoPoint uses.
		GeoPoint center = new GeoPoint((int) (IndexViewPagerActivity.lat * 1E6), (int) (IndexViewPagerActivity.lon * 1E6));

		findViewById(R.id.btn_back).setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.nearby_station_map);
		mMapView.getController().enableClick(true);
		mMapView.getController().setZoom(16f);
		mMapView.getController().setCenter(center);

		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, new MyPoiSearchListener());
		// The radius is in metres. The answer arrives in MyPoiSearchListener.onGetPoiResult.
		mSearch.poiSearchNearBy("公交站", center, 500);
	}

	public class MyPoiSearchListener implements MKSearchListener {
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
			GongJiaoHelpClass.dlg.dismiss();
			if (error == 0 && res != null) {
				// The overlay is handed the same search object, whose later answers still come
				// back to this listener.
				MyPoiOverlay2 poiOverlay = new MyPoiOverlay2(NearByStationToFragmentMapActivity.this, mMapView, mSearch, cityId);
				poiOverlay.setData(res.getAllPoi());
				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(poiOverlay);
				mMapView.refresh();
				// The map pans to the first stop that has coordinates and skips POIs without a pt.
				// If none has one, the map stays on the located position.
				for (MKPoiInfo info : res.getAllPoi()) {
					if (info.pt != null) {
						mMapView.getController().animateTo(info.pt);
						break;
					}
				}
			} else {
				Toast.makeText(getApplicationContext(), "抱歉，未找到结果", Toast.LENGTH_LONG).show();
			}
		}

		/**
		 * Only the POI callback is used; the rest exist to satisfy the interface.
		 */
		public void onGetAddrResult(MKAddrInfo res, int error) {}
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {}
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {}
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {}
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {}
		public void onGetPoiDetailSearchResult(int type, int error) {}
		public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {}
		public void onGetSuggestionResult(MKSuggestionResult res, int error) {}
	}

	@Override
	protected void onPause() {
		// The MapView follows the activity lifecycle, so pause and resume are passed on to it.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Map and search are released; the engine stays in the application object for other
		// screens.
		mMapView.destroy();
		mSearch.destory();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}
}
