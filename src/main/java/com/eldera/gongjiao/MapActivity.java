/*
 * Shows one bus line on the map through two chained asynchronous searches. First, a POI search for
 * the line name runs in the stored city. Then a bus-line search uses the uid of the first matching
 * result, and its route is drawn as an overlay. The loading dialog opened in onCreate is dismissed
 * by whichever callback ends the chain, on success or failure. The shared map engine is created
 * here if no earlier screen made it, before MKSearch.init uses it.
 */
package com.eldera.gongjiao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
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
import com.eldera.gongjiao.map.MyRouteOverlay;

/**
 * 线路地图: finds the line named by the "lineName" extra in the stored city and draws its stops;
 * a tapped stop shows its name.
 */
public class MapActivity extends Activity implements View.OnClickListener {
	private MapView mMapView = null;
	private MKSearch mSearch = null;
	private String cityName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DemoApplication app = (DemoApplication) this.getApplicationContext();
		// Creates the shared map engine at most once per process; later map screens find it set
		// and reuse it.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init(new DemoApplication.MyGeneralListener());
		}
		setContentView(R.layout.activity_map);
		String lineName = getIntent().getStringExtra("lineName");
		cityName = Storage.getString(getApplicationContext(), "cityName");
		findViewById(R.id.btn_back).setOnClickListener(this);
		((TextView) findViewById(R.id.map_line_name)).setText(lineName);

		mMapView = (MapView) findViewById(R.id.nearby_station_map);
		mMapView.getController().enableClick(true);
		mMapView.getController().setZoom(13);
		// The map starts centred on the last located position. Degrees are scaled by 1E6 to the
		// integer microdegrees GeoPoint takes, so 39.915 becomes 39915000.
		mMapView.getController().setCenter(new GeoPoint((int) (IndexViewPagerActivity.lat * 1E6), (int) (IndexViewPagerActivity.lon * 1E6)));

		GongJiaoHelpClass.showLoadingDialog(this);
		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, new MySearchListener());
		// The line is found as a POI first; its uid then gives the line's route.
		mSearch.poiSearchInCity(cityName, lineName);
	}

	public class MySearchListener implements MKSearchListener {
		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
			// Only the first matching POI starts the line search. The return skips the failure
			// toast below, and the dialog stays up until the bus-line answer arrives.
			if (error == 0 && res != null) {
				for (MKPoiInfo info : res.getAllPoi()) {
					// ePoiType 2 is a bus line.
					if (info.ePoiType == 2) {
						mSearch.busLineSearch(cityName, info.uid);
						return;
					}
				}
			}
			// Reached on an error, on a null result, or when no POI matches.
			GongJiaoHelpClass.dlg.dismiss();
			Toast.makeText(getApplicationContext(), "抱歉，未找到结果", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			// The dialog is dismissed before the result is checked, so it closes on both success
			// and failure.
			GongJiaoHelpClass.dlg.dismiss();
			if (iError != 0 || result == null) {
				Toast.makeText(getApplicationContext(), "抱歉，未找到结果", Toast.LENGTH_LONG).show();
				return;
			}
			MyRouteOverlay routeOverlay = new MyRouteOverlay(MapActivity.this, mMapView);
			routeOverlay.setData(result.getBusRoute());
			// Earlier overlays are removed so that a repeated answer does not stack a second route
			// on the first.
			mMapView.getOverlays().clear();
			mMapView.getOverlays().add(routeOverlay);
			mMapView.refresh();
			// After drawing, the map pans to the route's starting stop.
			mMapView.getController().animateTo(result.getBusRoute().getStart());
		}

		/**
		 * The remaining callbacks are required by the interface; this screen ignores them.
		 */
		public void onGetAddrResult(MKAddrInfo res, int error) {}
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
		// Map and search are released here; the engine stays in the application object for the
		// other map screens.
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
