/*
 * Runs the same nearby bus POI search as the tabbed nearby screen and lists the bus line names
 * found around the user. Each POI snippet is split on ";", and the names are pooled and
 * deduplicated before going into MyNearbyLineAdapter. Tapping a row looks the line up in the line
 * history table and adds a record if none exists. It then opens BusLineActivity with that
 * line_name.
 */
package com.eldera.gongjiao;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.eldera.android.gj_query.adapter.MyNearbyLineAdapter;
import com.eldera.android.gj_query.db.History_Bus_Exchange_DAO;
import com.eldera.android.gj_query.db.History_Bus_Line_DAO;
import com.eldera.android.gj_query.db.History_Bus_Station_DAO;
import com.eldera.android.gj_query.help.BaseActivity;
import com.eldera.android.gj_query.help.GbbHelpClass;
import com.eldera.android.gj_query.help.Storage;
import com.eldera.android.gj_query.model.Collect_Bus_Line;

import java.util.ArrayList;

public class NearbyLineActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {

	private PoiSearch poiSearch;
	private PoiSearch.Query query;
	private ListView listView;
	/**
	 * Row positions match this list because the adapter is built from it. The list is reassigned
	 * after deduplication so the click handler indexes the same list the adapter shows.
	 */
	private ArrayList<String> lines;
	private History_Bus_Exchange_DAO bus_Exchange_DAO;
	private History_Bus_Line_DAO bus_Line_DAO;
	private History_Bus_Station_DAO bus_Station_DAO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_staion);
		lines = new ArrayList<String>();
		
		bus_Exchange_DAO = new History_Bus_Exchange_DAO(getApplicationContext());
		bus_Line_DAO = new History_Bus_Line_DAO(getApplicationContext());
		bus_Station_DAO = new History_Bus_Station_DAO(getApplicationContext());
		
		setTopLayout("附近线路");
		nearbySearch();

		listView = (ListView) findViewById(R.id.nearby_station_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps straight to a line name because the adapter and lines hold the
				// same entries in the same order.
				startSearchToLine(lines.get(position));
			}
		});
	}

	private void nearbySearch() {
		showLoadingDialog(this, "正在搜索...");
		String lat = Storage.getString(getApplicationContext(), "location_lat");
		String lon = Storage.getString(getApplicationContext(), "location_lon");
		// An empty lat or lon means there is no stored fix, so the dialog is closed and a failure
		// toast shown without searching.
		if (!lat.equals("") && !lon.equals("")) {
			String city_Name = Storage.getString(getApplicationContext(), "city_Name");
			query = new PoiSearch.Query("", "公交", city_Name);
			query.setPageSize(100);
			query.setPageNum(0);
			poiSearch = new PoiSearch(this, query);
			poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(Double.parseDouble(lat), Double.parseDouble(lon)), 1000));
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();
		} else {
			if(dlg!=null){
				dlg.dismiss();
			}
			ShowToast("定位失败!");
		}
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

	private void startSearchToLine(String line_name) {
		// A record is added only when findByName finds none, using the name and four empty fields.
		// Opening a line already in history leaves its record unchanged.
		Collect_Bus_Line bus_Line = bus_Line_DAO.findByName(line_name);
		if(bus_Line == null){
			Collect_Bus_Line bus_Line2 = new Collect_Bus_Line(line_name,
					"", "", "", "");
			bus_Line_DAO.addModel(bus_Line2);
		}
		startAnimActivity(BusLineActivity.class, new String[] { "line_name" },
				new String[] { line_name });
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (dlg != null) {
			dlg.dismiss();
		}
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {
				if (result.getQuery().equals(query)) {
					lines.clear();
					// Old names are cleared first, so repeated results do not pile up. A result
					// with no POIs shows the no-result toast.
					if (result.getPois() != null && result.getPois().size() > 0) {
						for (PoiItem poi : result.getPois()) {
							// Each stop's snippet holds several line names separated by ";". For
							// example, "1路;5路" adds two entries.
							String[] lineList = poi.getSnippet().split(";"); 
							for(int i = 0;i < lineList.length;i++){
								lines.add(lineList[i]);
							}
						}
						// Stops that share a line would otherwise list it more than once. For
						// example, two stops both serving 1路 give one row after this call.
						lines = GbbHelpClass.removeDuplicateWithOrder(lines);
						MyNearbyLineAdapter adapter = new MyNearbyLineAdapter(getApplicationContext(), lines);
						listView.setAdapter(adapter);
					} else {
						ShowToast(R.string.no_result);
					}
				}
			} else {
				ShowToast(R.string.no_result);
			}
		} else if (rCode == 27) {
			// The error codes get the same messages as in the tabbed nearby screen: 27 for network
			// and 32 for key.
			ShowToast(R.string.error_network);
		} else if (rCode == 32) {
			ShowToast(R.string.error_key);
		} else {
			ShowToast(R.string.error_other);
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {

	}

}
