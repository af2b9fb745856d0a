/*
 * Shows bus-related points of interest within 1000 metres of the stored location and lets the user
 * pick one. onCreate reads the intent extras and starts an asynchronous AMap POI search;
 * onPoiSearched puts the result list in poiInfos and binds it to the ListView. A tap reads the
 * title from poiInfos. When isLastEdit is "true", the tap records a history entry through the DAO
 * that type selects and opens the matching search screen. Otherwise the title is broadcast as
 * "refresh_edittext_content" and the activity closes.
 */
package com.eldera.gongjiao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.eldera.android.gj_query.adapter.MyNearbyStationAdapter;
import com.eldera.android.gj_query.db.History_Bus_Exchange_DAO;
import com.eldera.android.gj_query.db.History_Bus_Line_DAO;
import com.eldera.android.gj_query.db.History_Bus_Station_DAO;
import com.eldera.android.gj_query.help.BaseActivity;
import com.eldera.android.gj_query.help.Storage;
import com.eldera.android.gj_query.model.Collect_Bus_Exchange;
import com.eldera.android.gj_query.model.Collect_Bus_Line;
import com.eldera.android.gj_query.model.Collect_Bus_Station;

import java.util.ArrayList;

public class NearbyStationActivity extends BaseActivity implements
		PoiSearch.OnPoiSearchListener {

	private String type = "";// 1：公交换乘，2：公交线路，3：公交站点
	private ListView listView;
	private PoiSearch poiSearch;
	private PoiSearch.Query query;// Poi查询条件类
	private ArrayList<PoiItem> poiInfos = null;
	// 历史记录数据库
	private History_Bus_Exchange_DAO bus_Exchange_DAO;
	private History_Bus_Line_DAO bus_Line_DAO;
	private History_Bus_Station_DAO bus_Station_DAO;

	/**
	 * Only the exact string "true" selects the direct-search path in the click handler.
	 */
	private String isLastEdit = "";
	private String qdString = "";
	private String zdString = "";
	/**
	 * "qd" makes a tap replace the start point; any other value replaces the end point.
	 */
	private String isQdOrZd = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_staion);
		// The click handler calls equals on isLastEdit, on type when isLastEdit is "true", and on
		// isQdOrZd when type is "1", so the caller must supply those extras.
		type = getIntent().getStringExtra("type");
		qdString = getIntent().getStringExtra("qdString");
		zdString = getIntent().getStringExtra("zdString");
		isLastEdit = getIntent().getStringExtra("isLastEdit");
		isQdOrZd = getIntent().getStringExtra("isQdOrZd");
		poiInfos = new ArrayList<PoiItem>();
		bus_Exchange_DAO = new History_Bus_Exchange_DAO(
				getApplicationContext());
		bus_Line_DAO = new History_Bus_Line_DAO(getApplicationContext());
		bus_Station_DAO = new History_Bus_Station_DAO(getApplicationContext());
		setTopLayout("附近站点");
		// This only starts the search; results reach the list later through onPoiSearched.
		nearbySearch();
		listView = (ListView) findViewById(R.id.nearby_station_list);
		// 添加监听
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes poiInfos, the same list that onPoiSearched gave the adapter.
				String text_content = poiInfos.get(position).getTitle();
				if (isLastEdit.equals("true")) {
					if (type.equals("1")) {
						if (isQdOrZd.equals("qd")) {
							qdString = text_content;
						} else {
							zdString = text_content;
						}
						// Only the edited end is replaced, and the other end keeps its intent
						// value. For example, with isQdOrZd "zd" and tapped title X, the search
						// runs from qdString to X.
						startSearchToExchange(qdString, zdString);
					} else if (type.equals("2")) {
						startSearchToLine(text_content);
					} else if (type.equals("3")) {
						startSearchToStation(text_content);
					}
				} else {
					Intent intent = new Intent();
					intent.putExtra("content", text_content);
					intent.setAction("refresh_edittext_content");
					sendBroadcast(intent);
					backAnimActivity();
				}

			}
		});
	}

	@Override
	public void initLayout() {

	}

	@Override
	public void initListener() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 附近关键字搜索
	private void nearbySearch() {
		showLoadingDialog(this, "正在搜索...");
		String lat = Storage.getString(getApplicationContext(), "location_lat");
		String lon = Storage.getString(getApplicationContext(), "location_lon");
		// Missing coordinates end the search before it is sent, so the list stays empty.
		if (lat.equals("") || lon.equals("")) {
			if (dlg != null) {
				dlg.dismiss();
			}
			ShowToast("定位失败!");
			return;
		}
		String city_Name = Storage.getString(getApplicationContext(),
				"city_Name");// 当关键性为空是，可以做城市范围限定
		// The keyword is empty, so the type filter and the stored city limit the results. The
		// query asks for page 0 with up to 100 items.
		query = new PoiSearch.Query("", "公交", city_Name);
		query.setPageSize(100);
		query.setPageNum(0);
		// The bound is a 1000-metre radius around the stored latitude and longitude.
		poiSearch = new PoiSearch(this, query);
		// 设置搜索范围，周边搜索
		poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(Double
				.parseDouble(lat), Double.parseDouble(lon)), 1000));
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();// 异步搜索

	}

	// 公交线路详情
	private void startSearchToLine(String line_name) {
		// A line name gets a history record only the first time it is chosen; later taps reuse it.
		Collect_Bus_Line bus_Line = bus_Line_DAO.findByName(line_name);
		if (bus_Line == null) {
			bus_Line = new Collect_Bus_Line(line_name, "", "", "", "");
			bus_Line_DAO.addModel(bus_Line);
		}
		startAnimActivity(BusLineActivity.class, new String[] { "line_name" },
				new String[] { line_name });
	}

	// 公交站点查询
	private void startSearchToStation(String station_name) {
		Collect_Bus_Station bus_station = bus_Station_DAO
				.findByName(station_name);
		if (bus_station == null) {
			bus_station = new Collect_Bus_Station(station_name, "");
			bus_Station_DAO.addModel(bus_station);
		}
		startAnimActivity(BusStationMapActivity.class,
				new String[] { "station_name" },
				new String[] { station_name });
	}

	private void startSearchToExchange(String qd, String zd) {
		// Transfer history is keyed on the (qd, zd) pair, so reversing the ends creates a separate
		// record.
		Collect_Bus_Exchange Bus_Exchange = bus_Exchange_DAO.findByName(qd,
				zd);
		if (Bus_Exchange == null) {
			Bus_Exchange = new Collect_Bus_Exchange(qd, zd);
			bus_Exchange_DAO.addModel(Bus_Exchange);
		}
		startAnimActivity(BusExchangeListActivity.class,
				new String[] { "qd", "zd" }, new String[] { qd, zd });
	}

	// 查询poi的监听
	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		if (dlg != null) {
			dlg.dismiss();
		}
		// 0 is success. 27 and 32 map to the network and key error messages, and every other code
		// gets the generic error.
		if (rcode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// A result for any query other than the current one is dropped without a message.
				if (result.getQuery().equals(query)) { // 是否是同一条

					poiInfos.clear();
					// The old list is cleared, then the reference is swapped to the result's list,
					// which the adapter and the click handler then share.
					poiInfos = result.getPois();
					if (result.getPois() != null && result.getPois().size() > 0) {
						MyNearbyStationAdapter adapter = new MyNearbyStationAdapter(
								getApplicationContext(), poiInfos);
						listView.setAdapter(adapter);
					} else {
						ShowToast(R.string.no_result);
					}
				}
			} else {
				ShowToast(R.string.no_result);
			}
		} else if (rcode == 27) {
			ShowToast(R.string.error_network);
		} else if (rcode == 32) {
			ShowToast(R.string.error_key);
		} else {
			ShowToast(R.string.error_other);
		}
	}

	/**
	 * No detail search is ever started here, so this callback is left empty.
	 */
	@Override
	public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int rcode) {

	}
}
