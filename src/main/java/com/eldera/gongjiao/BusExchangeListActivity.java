/*
 * Turns the start and end place names from the intent into coordinates with two chained geocode
 * searches, then asks for bus route plans between them and lists the bus lines each plan rides.
 * onCreate starts the start lookup, StartGeocode stores startPoint and only then starts the end
 * lookup, and EndGeocode stores endPoint and issues the bus route query that onBusRouteSearched
 * handles. When a lookup finds no address, input tips for the typed name are offered in a dialog,
 * and picking one reruns that same lookup. Successful results are published in public static
 * fields, and tapping a plan opens the detail screen with its index and both names.
 */
package com.eldera.gongjiao;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.eldera.android.gj_query.adapter.MyBusExchangeListAdapter;
import com.eldera.android.gj_query.help.BaseActivity;
import com.eldera.android.gj_query.help.RouteSearchPoiDialog;
import com.eldera.android.gj_query.help.Storage;

import java.util.ArrayList;
import java.util.List;

public class BusExchangeListActivity extends BaseActivity implements
		RouteSearch.OnRouteSearchListener {

	/**
	 * Set only when a search returns at least one path and never cleared here, so it can still
	 * hold a result from an earlier screen.
	 */
	public static BusRouteResult busRouteResult;

	private TextView qd;
	private TextView zd;
	private String qdString = "";
	private String zdString = "";
	private ListView listView;

	/**
	 * Read from Storage in onCreate and passed to every geocode, tip and bus route query, so all
	 * lookups are scoped to one city.
	 */
	private String city_name = "";

	private GeocodeSearch startGeocoderSearch;// 起点地址编码
	private GeocodeSearch endGeocoderSearch;// 终点地址编码

	private RouteSearch routeSearch;
	public static List<BusPath> transitRouteLines = null;

	/**
	 * Filled by StartGeocode before the end lookup is issued, so it is set by the time EndGeocode
	 * builds the route query on that path.
	 */
	private LatLonPoint startPoint = null;// 起点经纬度
	private LatLonPoint endPoint = null;// 终点经纬度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_exchange_list);
		
		// Reset on each creation so the static list does not show the previous screen's paths
		// while the new search runs.
		transitRouteLines = new ArrayList<BusPath>();
		
		qdString = getIntent().getStringExtra("qd");
		zdString = getIntent().getStringExtra("zd");

		// Separate search objects with their own listeners decide whether a result is handled as
		// the start or the end point.
		startGeocoderSearch = new GeocodeSearch(this);
		startGeocoderSearch
				.setOnGeocodeSearchListener(new StartGeocode());// 设置监听
		endGeocoderSearch = new GeocodeSearch(this);
		endGeocoderSearch.setOnGeocodeSearchListener(new EndGeocode());// 设置监听

		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);

		init();
		
		// Dismissed by whichever geocode or route callback fires next.
		showLoadingDialog(this, "正在查询...");
		
		city_name = Storage.getString(getApplicationContext(),
				"city_Name");
		// Starts the chain: start geocode, then end geocode, then bus route search.
		GeocodeQuery query = new GeocodeQuery(qdString,
				city_name);
		startGeocoderSearch.getFromLocationNameAsyn(query);
	}

	/**
	 * 初始化界面
	 */
	@Override
	public void initLayout() {
		qd = (TextView) findViewById(R.id.qd);
		zd = (TextView) findViewById(R.id.zd);

		qd.setText(qdString);
		zd.setText(zdString);

		listView = (ListView) findViewById(R.id.list);
	}

	@Override
	public void initListener() {
		this.findViewById(R.id.back_btn).setOnClickListener(this);
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position works as a path index because the adapter rows are built from
				// transitRouteLines in the same order.
				startAnimActivity(BusExchangeInfoActivity.class,
						new String[] { "index", "qd", "zd" }, new String[] { position + "",
								qdString, zdString });
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			backAnimActivity();
			break;
		}
	}

	/**
	 * 每个方案所乘坐的公交线路名称
	 */
	private ArrayList<ArrayList<String>> setLinesInfo(
			List<BusPath> transitRouteLines) {
		// Returns one inner list per path, in path order. Steps with no bus line are skipped, so a
		// path of walk, bus A, walk, bus B gives ["A", "B"].
		ArrayList<ArrayList<String>> strs = new ArrayList<ArrayList<String>>();

		for (BusPath busPath : transitRouteLines) {

			List<BusStep> list = busPath.getSteps();
			ArrayList<String> linesList = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				BusStep step = list.get(i);
				if (step.getBusLine() != null) {
					linesList.add(step.getBusLine().getBusLineName());
				}
			}

			// Copies the collected names into a fresh list with the same contents and order.
			ArrayList<String> linesString = new ArrayList<String>();
			for (int i = 0; i < linesList.size(); i++) {
				linesString.add(linesList.get(i));
			}
			strs.add(linesString);
		}
		return strs;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}	

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		// The loading dialog is closed before any outcome, including errors.
		if (dlg != null) {
			dlg.dismiss();
		}
		// Code 0 is success, 27 is reported as a network error, 32 as a key error, and any other
		// code as a generic error.
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				busRouteResult = result;
				// Replaces the empty list made in onCreate with the result's own path list.
				transitRouteLines = result.getPaths();

				MyBusExchangeListAdapter adapter = new MyBusExchangeListAdapter(
						getApplicationContext(),setLinesInfo(transitRouteLines));
				listView.setAdapter(adapter);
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
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {

	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

	}

	/**
	 * 起点经纬度
	 */
	public class StartGeocode implements GeocodeSearch.OnGeocodeSearchListener {
		@Override
		public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

		}

		@Override
		public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
			if (dlg != null) {
				dlg.dismiss();
			}
			if (rCode == 0) {
				if (geocodeResult != null
						&& geocodeResult.getGeocodeAddressList() != null
						&& geocodeResult.getGeocodeAddressList().size() > 0) {

					// Only the first matching address is used, even when several are returned.
					GeocodeAddress address = geocodeResult
							.getGeocodeAddressList().get(0);
					startPoint = address.getLatLonPoint();

					// The end lookup is issued only here, so it always runs after the start point
					// is resolved.
					GeocodeQuery query = new GeocodeQuery(zdString,
							city_name);
					// 第一个参数表示地址，第二个参数表示查询城市或者省(例如：北京市，或北京)，中文或者中文全拼
					endGeocoderSearch.getFromLocationNameAsyn(query);
				} else {
					// No address matched, so tips for the same text are requested and their names
					// are offered as choices.
					Inputtips inputtips = new Inputtips(
							BusExchangeListActivity.this,
							new Inputtips.InputtipsListener() {

								@Override
								public void onGetInputtips(
										List<Tip> tipList, int resultCode) {
									// On a non-zero tip code nothing is shown, and the loading
									// dialog is already closed.
									if (resultCode == 0) {
										List<String> listString = new ArrayList<String>();
										for (int i = 0; i < tipList.size(); i++) {
											if (tipList.get(i)!=null) {
												listString.add(tipList.get(i).getName());
											}
										}
										RouteSearchPoiDialog startPoiDailog = new RouteSearchPoiDialog(
												BusExchangeListActivity.this,
												listString);
										startPoiDailog.setTitle("您要找的起点是:");

										startPoiDailog.show();
										startPoiDailog
												.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {
													@Override
													public void onListItemClick(
															RouteSearchPoiDialog dialog,
															String startDialogString) {
														// Picking a tip replaces the start text and reruns
														// the start geocode, which on success continues to
														// the end lookup again.
														showLoadingDialog(BusExchangeListActivity.this, "正在搜索...");
														qd.setText(startDialogString);
														qdString = startDialogString;
														GeocodeQuery query = new GeocodeQuery(
																startDialogString,
																city_name);
														startGeocoderSearch
																.getFromLocationNameAsyn(query);
													}
												});
									}
								}
							});
					try {
						// A thrown AMapException is only printed, so the user gets no message.
						inputtips.requestInputtips(qdString,city_name);
					} catch (AMapException e) {
						e.printStackTrace();
					}
				}
			} else if (rCode == 27) {
				ShowToast(R.string.error_network);
			} else if (rCode == 32) {
				ShowToast(R.string.error_key);
			} else {
				ShowToast(R.string.error_other);
			}
		}
	}

	/**
	 * 终点经纬度
	 */
	public class EndGeocode implements GeocodeSearch.OnGeocodeSearchListener {
		@Override
		public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

		}

		@Override
		public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
			if (dlg != null) {
				dlg.dismiss();
			}
			if (rCode == 0) {
				if (geocodeResult != null
						&& geocodeResult.getGeocodeAddressList() != null
						&& geocodeResult.getGeocodeAddressList().size() > 0) {
					GeocodeAddress address = geocodeResult
							.getGeocodeAddressList().get(0);
					// Both points are set at this point; the route callback is onBusRouteSearched.
					endPoint = address.getLatLonPoint();

					RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
							startPoint, endPoint);

					// The query passes city_name for the bus search.
					RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo,
							0, city_name, 0);

					routeSearch.calculateBusRouteAsyn(query);// 异步查询公交路线规划方案
				} else {
					Inputtips inputtips = new Inputtips(
							BusExchangeListActivity.this,
							new Inputtips.InputtipsListener() {

								@Override
								public void onGetInputtips(
										List<Tip> tipList, int resultCode) {
									if (resultCode == 0) {
										List<String> listString = new ArrayList<String>();
										for (int i = 0; i < tipList.size(); i++) {
											if (tipList.get(i)!=null) {
												listString.add(tipList.get(i).getName());
											}
										}
										RouteSearchPoiDialog endPoiDailog = new RouteSearchPoiDialog(
												BusExchangeListActivity.this,
												listString);
										endPoiDailog.setTitle("您要找的终点是:");
										endPoiDailog.show();
										endPoiDailog
												.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {
													@Override
													public void onListItemClick(
															RouteSearchPoiDialog dialog,
															String endDialogString) {
														// Picking a tip reruns only the end geocode and
														// keeps the startPoint found earlier.
														showLoadingDialog(BusExchangeListActivity.this, "正在搜索...");
														zd.setText(endDialogString);
														zdString = endDialogString;
														GeocodeQuery query = new GeocodeQuery(
																endDialogString,
																city_name);
														endGeocoderSearch
																.getFromLocationNameAsyn(query);
													}
												});
									}
								}
							});
					try {
						// As with the start point, a thrown AMapException leaves the screen
						// without a message.
						inputtips.requestInputtips(zdString,city_name);
					} catch (AMapException e) {
						e.printStackTrace();
					}
				}
			} else if (rCode == 27) {
				ShowToast(R.string.error_network);
			} else if (rCode == 32) {
				ShowToast(R.string.error_key);
			} else {
				ShowToast(R.string.error_other);
			}
		}
	}

}
