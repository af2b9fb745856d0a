/*
 * Shows one bus line on a map with its stop list, and also works out direct, one-change and
 * two-change rides between two stations from a city's offline line and station tables. onCreate
 * starts a search by line name, and onBusLineSearched lists the matching lines. Picking a line
 * starts a search by line ID; its result draws the route, fills in the start and end stops and the
 * first and last bus times, and slides the stop panel up. The values filled along this path
 * (lineName, startStation, endStation and the time strings) are read later by the favourite
 * buttons and by sharing. The static planners share getOrders and getStops, which count stops from
 * each station's per-direction order, and removeLines, which drops lines already ridden.
 */
package com.eldera.gongjiao;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.BusLineOverlay;
import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusLineQuery;
import com.amap.api.services.busline.BusLineQuery.SearchType;
import com.amap.api.services.busline.BusLineResult;
import com.amap.api.services.busline.BusLineSearch;
import com.amap.api.services.busline.BusLineSearch.OnBusLineSearchListener;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.busline.BusStationResult;
import com.amap.api.services.busline.BusStationSearch.OnBusStationSearchListener;
import com.eldera.android.gj_query.adapter.BusLineAdapter;
import com.eldera.android.gj_query.adapter.MyBusStationAdapter;
import com.eldera.android.gj_query.db.Collect_Bus_Line_DAO;
import com.eldera.android.gj_query.help.AnalysisJsonUtil;
import com.eldera.android.gj_query.help.BaseActivity;
import com.eldera.android.gj_query.help.ShareLineListener;
import com.eldera.android.gj_query.help.ShareUtil;
import com.eldera.android.gj_query.help.Storage;
import com.eldera.android.gj_query.model.City;
import com.eldera.android.gj_query.model.Collect_Bus_Line;
import com.eldera.gongjiao.db.LineDAO;
import com.eldera.gongjiao.db.LineStationDAO;
import com.eldera.gongjiao.db.StationDAO;
import com.eldera.gongjiao.model.BusTransships1;
import com.eldera.gongjiao.model.BusTransships2;
import com.eldera.gongjiao.model.LinesStations;
import com.eldera.gongjiao.model.Transfer_lines;
import com.eldera.gongjiao.model.Transfer_station;
import com.umeng.socialize.media.UMImage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 公交路线查询详情
 */
public class BusLineActivity extends BaseActivity implements OnMarkerClickListener,
		InfoWindowAdapter, OnBusLineSearchListener, OnBusStationSearchListener{

	private AMap aMap;
	private MapView mapView;
	private BusLineQuery busLineQuery;
	private BusLineSearch busLineSearch;
	private BusLineItem busLineItem;
	private BusLineResult busLineResult;
	private TextView lines,start_name,end_name,start_name2,end_name2,lines2,start_time,end_time,start_time2,end_time2;
	private LinearLayout div,handleStock,handleStock2;
	private TextView collect_btn,collect_btn2;
	private ListView contentStock;
	/**
	 * Filled by the search by line ID; only element 0 is drawn on the map.
	 */
	private List<BusLineItem> lineItems = null; // 当前站点的公交线路数据 
	/**
	 * Filled by the search by line name and shown in listview, so a row position there indexes
	 * this list.
	 */
	private List<BusLineItem> lineItems2 = null; // 当前站点的公交线路数据 
	/**
	 * Backs contentStock and is replaced by the picked line's stations, so a clicked row position
	 * indexes the same list the adapter was built from.
	 */
	private List<BusStationItem> stationItems;
	/**
	 * Each string starts empty so that the name check, the share text and the city-letter test in
	 * addShare work before any search returns; an empty city_pinying makes addShare look the
	 * letter up first.
	 */
	private String city_Name = "",city_pinying = "",lineName = "",startStation = "",endStation = "",startTimeString = "",endTimeString = "";
	private ListView listview;
	private Collect_Bus_Line_DAO dao = null;
	/**
	 * Non-null while lineName is saved as a favourite; the two collect buttons toggle it, and
	 * setCollectBtn keeps the icon in step.
	 */
	private Collect_Bus_Line bus_Line = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_line_info);
		
		// The lists are created before any adapter or listener can read them, so they are never
		// null.
		lineItems = new ArrayList<BusLineItem>();
		lineItems2 = new ArrayList<BusLineItem>();
		stationItems  = new ArrayList<BusStationItem>();
		lineName = getIntent().getStringExtra("line_name");
		dao = new Collect_Bus_Line_DAO(getApplicationContext());
		mapView = (MapView)findViewById(R.id.map);
		// The map view must get each lifecycle call; this one runs with the saved state before the
		// map is fetched in initLayout.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		init();
		// Older callers (BusFragment, QueryToBusActivity) pass two station ids instead of a line:
		// the screen then lists the ride plans between them.
		if (getIntent().getStringExtra("qdId") != null) {
			new BusLinePlans(this).execute();
			return;
		}
		
		// Binds the still-empty stop list so the panel has an adapter before any search; the
		// branch for the search by line ID binds a new one.
		MyBusStationAdapter stationAdapter = new MyBusStationAdapter(getApplicationContext(),stationItems);
		contentStock.setAdapter(stationAdapter);
		
		city_Name = Storage.getString(getApplicationContext(), "city_Name");
		city_pinying = Storage.getString(getApplicationContext(), "city_pinying");
		
		// Appends 路 when it is missing, e.g. "25" becomes "25路", so the favourite lookup, the
		// search and the title all use the same form.
		if(lineName.contains("路")){
			
		}else{
			lineName = lineName+"路";
		}
		
		setTopLayout(lineName);
		
		// The favourite record is looked up by the normalised name and sets the initial collect
		// icon.
		bus_Line = dao.findByName(lineName);
		if(bus_Line != null){
			//已经收藏
			setCollectBtn(R.drawable.collect_btn2);
		}
		
		// The dialog is dismissed in onBusLineSearched, whatever the result code.
		showLoadingDialog(this,"正在搜索...");
		busLineQuery = new BusLineQuery(lineName,SearchType.BY_LINE_NAME,city_Name);// 第一个参数表示公交线路名，第二个参数表示公交线路查询，第三个参数表示所要查询的城市
        // With 100 lines per page and page 0, a single request returns the matches for a line
        // name.
        busLineQuery.setPageSize(100);// 设置每页返回多少条数据
        busLineQuery.setPageNumber(0);// 设置查询第一页
        busLineSearch = new BusLineSearch(this, busLineQuery);
        busLineSearch.setOnBusLineSearchListener(this);// 设置数据返回的监听器
        busLineSearch.searchBusLineAsyn();// 异步查询公交线路名称
	}
	
	/**
	 * setCompoundDrawables draws nothing unless the drawable has bounds, so bounds are set to its
	 * minimum size first; both panels' buttons get the same icon so they show the same favourite
	 * state.
	 */
	private void setCollectBtn(int which){
		Drawable drawable= getResources().getDrawable(which);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
		collect_btn.setCompoundDrawables(null, drawable, null, null);  
		collect_btn2.setCompoundDrawables(null, drawable, null, null);  
	}
	
	@Override
	public void initLayout() {
		lines = (TextView)findViewById(R.id.lines_name);
		lines2 = (TextView)findViewById(R.id.lines_name2);
		
		start_name = (TextView)findViewById(R.id.start_name);
		end_name = (TextView)findViewById(R.id.end_name);
		start_name2 = (TextView)findViewById(R.id.start_name2);
		end_name2 = (TextView)findViewById(R.id.end_name2);
		
		start_time = (TextView)findViewById(R.id.start_time);
		end_time = (TextView)findViewById(R.id.end_time);
		start_time2 = (TextView)findViewById(R.id.start_time2);
		end_time2 = (TextView)findViewById(R.id.end_time2);
		
		contentStock = (ListView)findViewById(R.id.contentStock);
		
		collect_btn = (TextView)findViewById(R.id.collect_btn);
		collect_btn2 = (TextView)findViewById(R.id.collect_btn2);
		
		handleStock = (LinearLayout)findViewById(R.id.handleStock);
		handleStock2 = (LinearLayout)findViewById(R.id.handleStock2);
		// Measures with no size limit so getMeasuredHeight is usable before layout; open and close
		// use the difference between the div and handle heights as the slide distance.
		handleStock.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		
		div = (LinearLayout)findViewById(R.id.div);
		div.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		
		// The map is fetched only once, even if the layout is set up again.
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		listview = (ListView) findViewById(R.id.listview);
	}
	
	@Override
	public void initListener() {
		aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
		aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.mbutton).setOnClickListener(this);
		findViewById(R.id.mbutton2).setOnClickListener(this);
		collect_btn.setOnClickListener(this);
		findViewById(R.id.share_btn).setOnClickListener(this);
		collect_btn2.setOnClickListener(this);
		findViewById(R.id.share_btn2).setOnClickListener(this);
		contentStock.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Opens the station map screen for the tapped stop, passing its name under
				// "station_name".
				startAnimActivity(BusStationMapActivity.class,new String[]{"station_name"},new String[]{stationItems.get(position).getBusStationName()});
			}
		});

	}

	@Override
	public void onClick(View view) {
		// mbutton collapses the stop panel and mbutton2 expands it; the two collect and share
		// pairs sit on the expanded and collapsed panels.
		switch (view.getId()) {
		case R.id.mbutton:
			close();
			break;
		case R.id.collect_btn:
			// Not yet a favourite: saves the name, end stops and times as shown in the panel,
			// including the two leading spaces set on the time fields.
			if(bus_Line == null){
				//未收藏
				if(lineName.contains("路")){
					
				}else{
					lineName = lineName+"路";
				}
				bus_Line = new Collect_Bus_Line(lineName,start_name.getText().toString(),end_name.getText().toString(),start_time.getText().toString(),end_time.getText().toString());
				dao.addModel(bus_Line);
				setCollectBtn(R.drawable.collect_btn2);
				ShowToast("添加收藏成功!");
			}else{
				//已经收藏
				dao.deleteModel(lineName);
				bus_Line = null;
				setCollectBtn(R.drawable.collect_btn);
				ShowToast("取消收藏成功!");
			}
			break;
		case R.id.share_btn:
			addShare();
			break;
		case R.id.mbutton2:
			open();
			break;
		case R.id.collect_btn2:
			if(bus_Line == null){
				//未收藏
				bus_Line = new Collect_Bus_Line(lineName,start_name.getText().toString(),end_name.getText().toString(),start_time.getText().toString(),end_time.getText().toString());
				dao.addModel(bus_Line);
				setCollectBtn(R.drawable.collect_btn2);
				ShowToast("添加收藏成功!");
			}else{
				//已经收藏
				dao.deleteModel(lineName);
				bus_Line = null;
				setCollectBtn(R.drawable.collect_btn);
				ShowToast("取消收藏成功!");
			}
			break;
		case R.id.share_btn2:
			addShare();
			break;
		case R.id.back_btn:
			// While a line is shown the line list is hidden, so back collapses the panel if open
			// and brings the list back; once the list is showing, back leaves the screen.
			if(listview.getVisibility() == View.GONE){
				if(div.getVisibility() == View.VISIBLE){
					close();
				}
				openLine();
			}else{
				backAnimActivity();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the share text and link; e.g. stops A and B with times 06:00 and 22:00 give "A→B
	 * 开始时间:06:00  结束时间:22:00".
	 */
	private void addShare(){
		String content = startStation+"→"+endStation+"    开始时间:"+startTimeString+"  结束时间:"+endTimeString;
		String title = city_Name+lineName;
		// Without a stored city letter the link cannot be built yet, so MyAsyn finds the letter
		// first and then shares.
		if(city_pinying.equals("")){
			showLoadingDialog(this,"请稍等...");
			new MyAsyn(content,title).execute();
		}else{
			String url="";
			try {
				// The line name is URL-encoded as UTF-8 so the Chinese characters survive in the
				// query string.
				url = "http://m.gongjiao.com/"+city_pinying+"/search?k1="+URLEncoder.encode(lineName, "UTF-8")+"&type=line";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			UMImage mUMImgBitmap = new UMImage(getApplicationContext(), R.drawable.ic_launcher);
			ShareUtil.addShare(this,title,content, url, mUMImgBitmap,new ShareLineListener(this,lineName,start_name.getText().toString(),end_name.getText().toString(),start_time.getText().toString(),end_time.getText().toString()));
		}
	}
	
	@Override
	public void onBusLineSearched(BusLineResult result, int rCode) {
		// Both searches share the loading dialog, so whichever answers dismisses it.
		if(dlg != null){
			dlg.dismiss();
		}
		// Code 0 is success; 27 shows the network error message, 32 the key error message, and any
		// other code the generic error.
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {
				// busLineQuery is replaced when a line is picked, so this equality check drops a
				// result from an earlier query.
				if (result.getQuery().equals(busLineQuery)) {
					if (result.getQuery().getCategory() == SearchType.BY_LINE_NAME) {
						if (result.getPageCount() > 0&& result.getBusLines() != null&& result.getBusLines().size() > 0) {
							busLineResult = result;
							// The search by name yields candidate lines; the panel stays hidden
							// until one is picked.
							lineItems2 = result.getBusLines();
							openLine();
							BusLineAdapter lineAdapter = new BusLineAdapter(getApplicationContext(), lineItems2);
							listview.setAdapter(lineAdapter);
							listview.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
									showLoadingDialog(BusLineActivity.this,"正在搜索...");
									// The picked line's stations are kept here because the stop
									// list and the start and end names come from this item, not
									// from the ID result.
									busLineItem = lineItems2.get(position);
									String lineID = busLineItem.getBusLineId();
									stationItems = busLineItem.getBusStations();
									
									// Replacing busLineQuery before searching lets the ID result
									// pass the equality check above.
									busLineQuery = new BusLineQuery(lineID,SearchType.BY_LINE_ID, city_Name);
									BusLineSearch busLineSearch = new BusLineSearch(BusLineActivity.this, busLineQuery);
									busLineSearch.setOnBusLineSearchListener(BusLineActivity.this);
									busLineSearch.searchBusLineAsyn();
								}
							});
						}
					} else if (result.getQuery().getCategory() == SearchType.BY_LINE_ID) {
						// The ID result hides the line list, clears every overlay and draws the
						// first line returned.
						closeLine();
						aMap.clear();// 清理地图上的所有覆盖物
						busLineResult = result;
						lineItems = busLineResult.getBusLines();
						BusLineOverlay busLineOverlay = new BusLineOverlay(this,aMap, lineItems.get(0));
						// Removing before adding leaves only one copy of this line's overlay on
						// the map.
						busLineOverlay.removeFromMap();
						busLineOverlay.addToMap();
						busLineOverlay.zoomToSpan();
						// Rebinds the stop panel to the stations taken from the picked line.
						MyBusStationAdapter stationAdapter = new MyBusStationAdapter(getApplicationContext(),stationItems);
						contentStock.setAdapter(stationAdapter);
						//添加公交线路信息
						try {
							lines.setText(lineName);
							startStation = busLineItem.getBusStations().get(0).getBusStationName();
							start_name.setText(startStation);
							// The last stop is at index size-1, e.g. 20 stations end at index 19.
							endStation = busLineItem.getBusStations().get(busLineItem.getBusStations().size()-1).getBusStationName();
							end_name.setText(endStation);
							
							lines2.setText(lineName);
							start_name2.setText(startStation);
							end_name2.setText(endStation);
							
							// A missing time shows 暂无; otherwise it is formatted as 24-hour HH:mm,
							// e.g. 6:05 in the morning becomes "06:05".
							if(busLineItem.getFirstBusTime() != null){
								startTimeString = new SimpleDateFormat("HH:mm").format(busLineItem.getFirstBusTime());
							}else{
								startTimeString = "暂无";
							}
							start_time.setText("  "+startTimeString);
							start_time2.setText("  "+startTimeString);
							
							if(busLineItem.getLastBusTime() != null){
								endTimeString = new SimpleDateFormat("HH:mm").format(busLineItem.getLastBusTime());
							}else{
								endTimeString = "暂无";
							}
							end_time.setText("  "+endTimeString);
							end_time2.setText("  "+endTimeString);
						} catch (Exception e) {
							e.printStackTrace();
						}
						open();
					}
				}else{
					ShowToast(R.string.no_result);
				}
			}else{
				ShowToast(R.string.no_result);
			}
		}else if (rCode == 27) {
			ShowToast(R.string.error_network);
		} else if (rCode == 32) {
			ShowToast(R.string.error_key);
		} else {
			ShowToast(R.string.error_other);
		}
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Returning null from both info window methods leaves the map's default info window in
		// place.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		// Returning false lets the map apply its default marker click handling.
		return false;
	}
	
	/**
	 * Slides the panel up from a start offset of div height minus handle height, e.g. 600 and 80
	 * give 520 px, to 0 over 500 ms, and hides the collapsed handle.
	 */
	private void open() {

		Animation animation = new TranslateAnimation(0, 0, div.getMeasuredHeight()-handleStock.getMeasuredHeight(), 0);
		animation.setFillAfter(false);
		animation.setDuration(500);
		div.startAnimation(animation);
		handleStock2.setVisibility(View.GONE);
		div.setVisibility(View.VISIBLE);

	}

	/**
	 * The reverse slide; the div is hidden at the start, and the collapsed handle appears only
	 * when the slide ends, so the two never show together.
	 */
	private void close() {
		Animation animation = new TranslateAnimation(0, 0, 0, div.getMeasuredHeight()-handleStock.getMeasuredHeight());
		animation.setFillAfter(false);
		animation.setDuration(500);
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				div.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				handleStock2.setVisibility(View.VISIBLE);

			}
		});
		div.startAnimation(animation);
	}
	
	/**
	 * Slides the line list in from the top and shows it; closeLine slides it out and hides it.
	 */
	private void openLine(){
		Animation slideInFromTopAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_from_top);
		listview.startAnimation(slideInFromTopAnimation);
		listview.setVisibility(View.VISIBLE);
	}
	
	private void closeLine(){
		Animation slideOutToTopAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_to_top);
		listview.startAnimation(slideOutToTopAnimation);
		listview.setVisibility(View.GONE);
	}
	
	/**
	 * The remaining lifecycle calls are forwarded to the map view, which needs each one.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 对返回键的监听
		// When two station ids were passed, back gets the default handling.
		if (getIntent().getStringExtra("qdId") != null) { // the ride plans: back just closes
			return super.onKeyDown(keyCode, event);
		}
		// Same back rules as back_btn in onClick; the key is reported as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(listview.getVisibility() == View.GONE){
				if(div.getVisibility() == View.VISIBLE){
					close();
				}
				openLine();
			}else{
				backAnimActivity();
			}
		}
		return false;
	}

	@Override
	public void onBusStationSearched(BusStationResult result, int rCode) {
		if(dlg != null){
			dlg.dismiss();
		}
		if (rCode == 0) {
			if (result != null && result.getPageCount() > 0&& result.getBusStations() != null && result.getBusStations().size() > 0) {
				stationItems = result.getBusStations();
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
	
	/**
	 * Looks up the city's letter code off the main thread and then shares, using the text and
	 * title built in addShare.
	 */
	public class MyAsyn extends AsyncTask<Void, Void, ArrayList<City>>{

		private String content;
		private String title;
		
		public MyAsyn(String content,String title) {
			this.content = content;
			this.title = title;
		}
		
		@Override
		protected ArrayList<City> doInBackground(Void... arg0) {
			// Reads the city table from "city.txt" on the background thread.
			return AnalysisJsonUtil.getCitys(getApplicationContext(),"city.txt");
		}
		
		@Override
		protected void onPostExecute(ArrayList<City> result) {
			super.onPostExecute(result);
			String city_pinying = ""; 
			// Takes the first city whose name occurs in city_Name, e.g. "广州" in "广州市"; with no
			// match the letter stays empty.
			for(City city:result){
				if(city_Name.indexOf(city.getName())!= -1){
					city_pinying = city.getLetter();
					break;
				}
			}
			dlg.dismiss();
			// Stores the letter so a later addShare that reads it back skips this lookup.
			Storage.saveString(getApplicationContext(), "city_pinying", city_pinying);
			String url = "";
			try {
				url = "http://m.gongjiao.com/"+city_pinying+"/search?k1="+URLEncoder.encode(lineName, "UTF-8")+"&type=line";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			UMImage mUMImgBitmap = new UMImage(getApplicationContext(), R.drawable.ic_launcher);
			ShareUtil.addShare(BusLineActivity.this,title,content, url, mUMImgBitmap,new ShareLineListener(BusLineActivity.this,lineName,start_name.getText().toString(),end_name.getText().toString(),start_time.getText().toString(),end_time.getText().toString()));
		}
		
	}

	/**
	 * 直达 (older version, the city's offline database): the lines from one station to the other,
	 * with the number of stops ridden. Used by BusLineInfoActivity and BusLinePlans.
	 */
	public static ArrayList<Transfer_lines> getZd(String cityLetter, String qdId, String zdId) {
		// Lines that run from qdId to zdId, each with the number of stops between them as a
		// string.
		ArrayList<Transfer_lines> list = new ArrayList<Transfer_lines>();
		ArrayList<String> lineIds = new ArrayList<String>();
		for (String lineId : new LineStationDAO().getZD(cityLetter, qdId, zdId)) {
			int stops = getStops(getOrders(cityLetter, lineId), qdId, zdId);
			// A positive count means the line reaches zdId after qdId in at least one direction;
			// lineIds skips a line the query returns more than once.
			if (stops > 0 && !lineIds.contains(lineId)) {
				lineIds.add(lineId);
				list.add(new Transfer_lines(lineId, new LineDAO().getLineById(cityLetter, lineId).getName(), stops + ""));
			}
		}
		return list;
	}

	/**
	 * 换乘一次: each station where a line from the start meets another line to the end.
	 */
	public static ArrayList<BusTransships1> getBusTransships1(String cityLetter, String qdId, String zdId) {
		// For each candidate change station, up holds the lines from the start to it and down the
		// lines from it to the end; the second constructor argument is null.
		ArrayList<BusTransships1> list = new ArrayList<BusTransships1>();
		for (String stationId : new LineStationDAO().getBusTransships1(cityLetter, qdId, zdId)) {
			ArrayList<Transfer_lines> up = getZd(cityLetter, qdId, stationId);
			ArrayList<Transfer_lines> down = getZd(cityLetter, stationId, zdId);
			// A down line also in up would be no real change, so it is removed; the station is
			// kept only if both legs still have a line.
			removeLines(down, up);
			if (!up.isEmpty() && !down.isEmpty()) {
				list.add(new BusTransships1(stationId, null, new StationDAO().getStationById(cityLetter, stationId).getName(), up, down));
			}
		}
		return list;
	}

	/**
	 * 换乘两次: for each middle line, the first pair of stations where it is reached from the
	 * start and left for the end. Neither change station is the start or the end, and the last
	 * leg takes no line ridden on the first.
	 */
	public static ArrayList<BusTransships2> getBusTransships2(String cityLetter, String qdId, String zdId) {
		// Each candidate middle line yields at most one plan: the first station pair in loop order
		// that passes every check.
		ArrayList<BusTransships2> list = new ArrayList<BusTransships2>();
		LineStationDAO dao = new LineStationDAO();
		for (String lineId : dao.getBusTransships2ToOne(cityLetter, qdId, zdId)) {
			HashMap<String, String[]> orders = getOrders(cityLetter, lineId);
			BusTransships2 plan = null;
			for (String upId : dao.getBusTransships2ToTwoToQd(cityLetter, qdId, lineId)) {
				for (String downId : dao.getBusTransships2ToTwoToZd(cityLetter, zdId, lineId)) {
					int stops = getStops(orders, upId, downId);
					// A change at the start or the end would be a shorter ride, so such pairs are
					// skipped.
					boolean atEnds = upId.equals(qdId) || upId.equals(zdId) || downId.equals(qdId) || downId.equals(zdId);
					// The middle line must run from upId to downId; a zero count means it does
					// not, in either direction.
					if (plan == null && stops > 0 && !atEnds) {
						ArrayList<Transfer_lines> middle = new ArrayList<Transfer_lines>();
						middle.add(new Transfer_lines(lineId, null, null));
						ArrayList<Transfer_lines> up = getZd(cityLetter, qdId, upId);
						ArrayList<Transfer_lines> down = getZd(cityLetter, downId, zdId);
						// The middle line is removed from both legs, then first-leg lines from the
						// last leg, so no line is ridden twice.
						removeLines(up, middle);
						removeLines(down, middle);
						removeLines(down, up);
						if (!up.isEmpty() && !down.isEmpty()) {
							StationDAO stationDAO = new StationDAO();
							plan = new BusTransships2(lineId, new LineDAO().getLineById(cityLetter, lineId).getName(), stops + "",
									new Transfer_station(upId, stationDAO.getStationById(cityLetter, upId).getName(), up),
									new Transfer_station(downId, stationDAO.getStationById(cityLetter, downId).getName(), down));
						}
					}
				}
			}
			if (plan != null) {
				list.add(plan);
			}
		}
		return list;
	}

	/**
	 * Station id to its {left_order, right_order} on the line.
	 */
	private static HashMap<String, String[]> getOrders(String cityLetter, String lineId) {
		// Each station maps to its order in the line's two directions; a station listed twice
		// keeps its last entry.
		HashMap<String, String[]> orders = new HashMap<String, String[]>();
		for (LinesStations ls : new LineStationDAO().getLineToStation(cityLetter, lineId)) {
			orders.put(ls.getStationId(), new String[] { ls.getLeftOrder(), ls.getRightOrder() });
		}
		return orders;
	}

	/**
	 * Stops ridden from one station to the other in either direction of the line; 0 when the
	 * line does not go there.
	 */
	private static int getStops(HashMap<String, String[]> orders, String fromId, String toId) {
		// E.g. from {"3","8"} and to {"7","2"} give 7-3 = 4 stops in the first direction; to
		// {"2","10"} fails the first direction and gives 10-8 = 2 in the second.
		String[] from = orders.get(fromId);
		String[] to = orders.get(toId);
		// A station missing from the line ends the loop at once, so the result is 0.
		for (int i = 0; from != null && to != null && i < 2; i++) {
			if (from[i] != null && to[i] != null && Integer.parseInt(to[i]) > Integer.parseInt(from[i])) {
				return Integer.parseInt(to[i]) - Integer.parseInt(from[i]);
			}
		}
		return 0;
	}

	/**
	 * A change onto a line already ridden is no change.
	 */
	private static void removeLines(ArrayList<Transfer_lines> lines, ArrayList<Transfer_lines> ridden) {
		for (Transfer_lines line : ridden) {
			// Walking backwards keeps each remaining index valid after a removal, so adjacent
			// matches are not skipped.
			for (int i = lines.size() - 1; i >= 0; i--) {
				if (lines.get(i).getId().equals(line.getId())) {
					lines.remove(i);
				}
			}
		}
	}
}
