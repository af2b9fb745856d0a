/*
 * Searches AMap for bus POIs whose keyword is the station name, inside the stored city, and shows
 * the hits both as a list in a sliding panel and as map markers. onCreate runs layout and listener
 * setup first and starts the search last, so the views and map that onPoiSearched fills already
 * exist. The query is kept in a field so that a response belonging to another query is ignored.
 * Tapping a result opens BusStationListActivity, passing the POI title as the station name and its
 * snippet as the semicolon-separated lines string that activity splits. The two handle buttons
 * slide the panel div open and closed.
 */
package com.eldera.gongjiao;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.eldera.android.gj_query.adapter.MyBusLineAdapter;
import com.eldera.android.gj_query.help.BaseActivity;
import com.eldera.android.gj_query.help.Storage;

import java.util.ArrayList;
import java.util.List;

public class BusStationMapActivity extends BaseActivity implements
		PoiSearch.OnPoiSearchListener, AMap.OnMarkerClickListener,
		AMap.InfoWindowAdapter {
	private PoiSearch.Query query;
	private PoiSearch poiSearch;

	private AMap aMap;
	private PoiResult poiResult;

	private TextView station_name;
	private TextView station_name2;
	private ListView contentStock;
	private List<PoiItem> poiItems = null;
	private LinearLayout handleStock;
	private LinearLayout handleStock2;
	private LinearLayout div;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_station_map);
		poiItems = new ArrayList<PoiItem>();
		String stationName = getIntent().getStringExtra("station_name");
		init();
		station_name.setText(stationName);
		station_name2.setText(stationName);
		setTopLayout("站点信息");
		String city_Name = Storage.getString(getApplicationContext(),
				"city_Name");
		doSearchQuery(stationName, city_Name);
	}

	/**
	 * Requests only page 0 with up to 100 items, so results beyond the first 100 are never loaded.
	 */
	protected void doSearchQuery(String stationName, String city_Name) {
		showLoadingDialog(BusStationMapActivity.this, "正在搜索...");
		query = new PoiSearch.Query(stationName, "公交", city_Name);
		query.setPageSize(100);
		query.setPageNum(0);
		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void initLayout() {
		// Takes the map from the SupportMapFragment once and keeps it across later setup calls.
		if (aMap == null) {
			aMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
		}
		station_name = (TextView) findViewById(R.id.station);
		station_name2 = (TextView) findViewById(R.id.station2);
		contentStock = (ListView) findViewById(R.id.contentStock);
		handleStock = (LinearLayout) findViewById(R.id.handleStock);
		handleStock2 = (LinearLayout) findViewById(R.id.handleStock2);
		// Measures handleStock and div with UNSPECIFIED specs so their getMeasuredHeight values
		// exist before the first layout pass; open and close use them as the slide distance.
		handleStock.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		div = (LinearLayout) findViewById(R.id.div);
		div.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
	}

	@Override
	public void initListener() {
		findViewById(R.id.mbutton).setOnClickListener(this);
		findViewById(R.id.mbutton2).setOnClickListener(this);
		contentStock.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The list position indexes poiItems directly, which holds because the adapter is
				// built from the same list assigned in onPoiSearched.
				PoiItem point = poiItems.get(position);
				startAnimActivity(BusStationListActivity.class, new String[] {
						"station_name", "lines" }, new String[] {
						point.getTitle(), point.getSnippet() });
			}
		});
		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mbutton:
			close();
			break;
		case R.id.mbutton2:
			open();
			break;
		case R.id.back_btn:
			backAnimActivity();
			break;
		default:
			break;
		}

	}

	/**
	 * Slides div up from an offset of its height minus the handle's height to its own place, e.g.
	 * 600 and 80 give a start 520 px down. Because fill-after is off, the view ends at its normal
	 * layout position.
	 */
	private void open() {
		TranslateAnimation translateAnimation2 = new TranslateAnimation(0,
				0,
				div.getMeasuredHeight() - handleStock.getMeasuredHeight(),
				0);
		translateAnimation2.setFillAfter(false);
		translateAnimation2.setDuration(500);
		div.startAnimation(translateAnimation2);
		handleStock2.setVisibility(View.GONE);
		div.setVisibility(View.VISIBLE);
	}

	/**
	 * Reverse slide: div is hidden as soon as the animation starts, and the small handle
	 * handleStock2 appears only when it ends.
	 */
	private void close() {
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
				0, div.getMeasuredHeight() - handleStock.getMeasuredHeight());
		translateAnimation.setFillAfter(false);
		translateAnimation.setDuration(500);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				div.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				handleStock2.setVisibility(View.VISIBLE);
			}
		});
		div.startAnimation(translateAnimation);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backAnimActivity();
		}
		return false;
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (dlg != null)
			dlg.dismiss();
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {
				// Compares with the stored query so that a late response for an earlier search
				// does not replace the current results.
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiItems.clear();
					poiResult = result; // 取得第一页的poiitem数据，页数从数字0开始
					poiItems = poiResult.getPois();// 获得Poi列表
					List<SuggestionCity> suggestionCities = poiResult
							.getSearchSuggestionCitys(); // 返回搜索关键字的城市列表
					// When there are hits, it rebuilds the list, clears old markers, adds the new
					// ones, zooms to fit them and opens the panel. When only suggested cities come
					// back nothing is shown, and with neither it shows the no-result message.
					if (poiItems != null && poiItems.size() > 0) {
						MyBusLineAdapter adapter = new MyBusLineAdapter(
								getApplicationContext(), poiItems);
						contentStock.setAdapter(adapter);
						aMap.clear();
						// ---------添加标注
						PoiOverlay poiOverlay = new PoiOverlay(aMap, poiItems);
						poiOverlay.removeFromMap();
						poiOverlay.addToMap();
						poiOverlay.zoomToSpan();
						open();
					} else if (suggestionCities != null
							&& suggestionCities.size() > 0) {
					} else {
						ShowToast(R.string.no_result);
					}
				}
			} else {
				ShowToast(R.string.no_result);
			}
		} else if (rCode == 27) {
			ShowToast(R.string.error_network);
		} else if (rCode == 32) {
			ShowToast(R.string.error_key);
		} else {
			ShowToast(R.string.error_other);
		}

	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {

	}

	/**
	 * Returning false leaves the map's default marker-click handling in place.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	/**
	 * Returning null from both adapter methods lets the map draw its default info window.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {

		return null;
	}

}
