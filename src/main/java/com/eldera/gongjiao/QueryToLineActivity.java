/*
 * Provides the bus-line search screen for the saved city: it loads that city's line history, and
 * when the located city name contains the saved city name it runs a 500-radius nearby POI search
 * whose results become a list of nearby line names. Typing either queries the downloaded city
 * database or queues a server task whose results come back through refresh. Tapping any result
 * opens LineInfoActivity and saves latelyName and latelyId. The history, line and nearby lists
 * each back one ListView, and their click handlers index those same fields by position. The
 * handlers switch visibility among the history, result and nearby panes.
 */
package com.eldera.gongjiao;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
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
import com.eldera.gongjiao.adapter.MyHistoryAdapter;
import com.eldera.gongjiao.adapter.MyLineAdapter;
import com.eldera.gongjiao.adapter.MyNearByLineAdapter;
import com.eldera.gongjiao.db.LineDAO;
import com.eldera.gongjiao.db.LineHistoryDAO;
import com.eldera.gongjiao.help.ActivityAnimator;
import com.eldera.gongjiao.help.GongJiaoHelpClass;
import com.eldera.gongjiao.help.ShowDialogHelpClass;
import com.eldera.gongjiao.help.Storage;
import com.eldera.gongjiao.http.NetUtil;
import com.eldera.gongjiao.http.NineYaoActivity;
import com.eldera.gongjiao.http.NineYaoService;
import com.eldera.gongjiao.http.Task;
import com.eldera.gongjiao.http.TaskType;
import com.eldera.gongjiao.model.Line;
import com.eldera.gongjiao.model.LineHistory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.WeakHashMap;

public class QueryToLineActivity extends NineYaoActivity implements View.OnClickListener, TextWatcher {

	private EditText editLine;
	private ListView listHistory;
	private TextView noHistoryTextView;
	private LinearLayout nearbyLineLayout;
	private ListView listInfo;
	private ListView nearbyLineList;
	private TextView btnPoi;
	/**
	 * Saved history rows for cityId, backing listHistory; history clicks index this list, so it
	 * must be replaced together with that adapter.
	 */
	private ArrayList<LineHistory> historys;
	
	private MyReceiver receiver;
	private LineHistoryDAO dao;
	
	private String cityName;
	private String locationCityName;
	private String cityId;
	private String cityLetter;
	
	private MKSearch mSearch = null;
	/**
	 * Nearby line names collected from the POI search, backing nearbyLineList.
	 */
	private ArrayList<String> nearbyLineNames = null;
	/**
	 * Last result list shown in listInfo, set either by a local LineDAO query or by refresh;
	 * listInfo clicks index it by position.
	 */
	private ArrayList<Line> lines;
	/**
	 * Name of the last tapped nearby line, used by refresh to choose which returned line to open.
	 */
	private String nearbyLineString="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 如果使用地图SDK，请初始化地图Activity
		DemoApplication app = (DemoApplication) this.getApplicationContext();
		// The BMapManager lives on the application object and is created once, since mSearch.init
		// below needs an initialised manager.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init(new DemoApplication.MyGeneralListener());
		}
		setContentView(R.layout.activity_query_line);
		
		/*------读取保存的城市数据----------*/
		cityId=Storage.getString(getApplicationContext(), "cityId");
		cityName=Storage.getString(getApplicationContext(), "cityName");
		cityLetter=Storage.getString(getApplicationContext(), "cityLetter");
		nearbyLineNames = new ArrayList<String>();
		dao=new LineHistoryDAO(getApplicationContext());
		// History must be loaded before setLayout, which reads historys.size() to pick the first
		// pane.
		historys=dao.findById(cityId);
		
		// Registration failures are swallowed, and onDestroy likewise ignores failures when
		// unregistering.
		try {
			receiver = new MyReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("clearHistory");
			registerReceiver(receiver, filter);
		} catch (Exception e) {
		}
		
		// setLayout must run before the branch below, which uses nearbyLineLayout and btnPoi that
		// setLayout assigns.
		setLayout();
		
		locationCityName=Storage.getString(getApplicationContext(), "locationCityName");
		mSearch = new MKSearch();
		
		// Containment test: a located name such as "Xi'an City" contains a chosen "Xi'an", so the
		// nearby search runs only for the user's current city.
		if(locationCityName.indexOf(cityName)!=-1){
			// getAPNType returning -1 is treated throughout as having no connection.
			if(NetUtil.getAPNType(getApplicationContext())!=-1){
				nearbyLineLayout.setVisibility(View.VISIBLE);
				btnPoi.setVisibility(View.GONE);
			}else{
				nearbyLineLayout.setVisibility(View.GONE);
				btnPoi.setVisibility(View.GONE);
			}
			
			// Degrees are scaled to integer micro-degrees for GeoPoint, which takes latitude
			// first; lon 116.404 becomes 116404000 after the cast truncates.
			int lon2=(int) ( IndexViewPagerActivity.lon* 1E6);
			int lat2=(int) (IndexViewPagerActivity.lat* 1E6);
			mSearch.init(app.mBMapManager, new MyPoiSearchListener());
			// The search result arrives asynchronously in MyPoiSearchListener.onGetPoiResult,
			// which fills and shows the nearby list.
			mSearch.poiSearchNearBy("公交线路", new GeoPoint(lat2, lon2), 500);
		}else{
			nearbyLineLayout.setVisibility(View.GONE);
			btnPoi.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Finds the views and wires every listener; the listeners read fields such as
	 * noHistoryTextView that are assigned later in this method, which works because they fire only
	 * after it returns.
	 */
	public void setLayout(){
		nearbyLineLayout=(LinearLayout) findViewById(R.id.nearby_layout);
		findViewById(R.id.btn_back).setOnClickListener(this);
		btnPoi=(TextView) findViewById(R.id.btn_poi);
		btnPoi.setOnClickListener(this);
		editLine=(EditText) findViewById(R.id.edit_query_line_text);
		editLine.addTextChangedListener(this);
		editLine.setOnClickListener(this);
		editLine.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(NetUtil.getAPNType(getApplicationContext())!=-1){
					if(locationCityName.indexOf(cityName)!=-1){
						btnPoi.setVisibility(View.VISIBLE);
					}else{
						btnPoi.setVisibility(View.GONE);
					}
				}else{
					btnPoi.setVisibility(View.GONE);
				}
				
				if(historys.size()>0){
					listHistory.setVisibility(View.VISIBLE);
					listInfo.setVisibility(View.GONE);
					nearbyLineLayout.setVisibility(View.GONE);
					noHistoryTextView.setVisibility(View.GONE);
				}else{
					noHistoryTextView.setVisibility(View.VISIBLE);
					listHistory.setVisibility(View.GONE);
					listInfo.setVisibility(View.GONE);
					nearbyLineLayout.setVisibility(View.GONE);
				}
				
			}
		});
		
		listHistory=(ListView) findViewById(R.id.list_query_history);
		listInfo=(ListView) findViewById(R.id.list_query_info);
		nearbyLineList=(ListView) findViewById(R.id.nearby_line_list);
		nearbyLineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without a connection a nearby tap does nothing; with one, a loading dialog stays
				// up until refresh handles REF_GETLINELIST2.
				if(NetUtil.getAPNType(getApplicationContext())!=-1){
					GongJiaoHelpClass.showLoadingDialog(QueryToLineActivity.this);
					// The position indexes nearbyLineNames, which must stay the list the adapter was
					// built from. nearbyLineString is set before the task is queued because the
					// REF_GETLINELIST2 branch of refresh matches returned names against it.
					nearbyLineString=nearbyLineNames.get(position);
					WeakHashMap<String, String> params=new WeakHashMap<String, String>();
					params.put("message", nearbyLineString);
					params.put("city_id",cityId);
					Task task = new Task(TaskType.TASK_GETLINELIST2, params);
					NineYaoService service = new NineYaoService();
					service.addNewTask(task);
				}
				
			}
		});
		
		listHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// History entries open only when the city's downloaded database exists under the
				// SD path, keyed by cityLetter; otherwise a dialog offers the download.
				File file = new File(GongJiaoHelpClass.getSDPath() + "/gongjiao"+ "/download/" +cityLetter+".db");
				if(file.exists()){
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editLine.getWindowToken(), 0);
					Intent intent=new Intent(getApplicationContext(),LineInfoActivity.class);
					intent.putExtra("id",historys.get(position).getId());
					intent.putExtra("name",historys.get(position).getName());
					intent.putExtra("qdString","");
					intent.putExtra("zdString","");
					startActivity(intent);
					ActivityAnimator anim = new ActivityAnimator();
					try {
						// The transition animation is called through reflection; any failure is
						// printed and the new screen still opens.
						Method method = anim.getClass().getMethod("stackAnimation", Activity.class);
						method.invoke(anim,QueryToLineActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					
					Storage.saveString(QueryToLineActivity.this.getApplicationContext(), "latelyName", historys.get(position).getName());
					// latelyId is stored as the line id with "-0" appended.
					Storage.saveString(QueryToLineActivity.this.getApplicationContext(), "latelyId", historys.get(position).getId()+"-0");
				}else{
					ShowDialogHelpClass.showDialog2(QueryToLineActivity.this,"您还没有下载当前城市的离线包,是否前往下载?",cityId,cityName);
				}
				
			}
		});
		
		listInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// History is re-read from the database so the duplicate check sees the stored rows
				// rather than the list loaded at creation. Duplicates are matched by name, not id.
				// The history list shows the re-read rows, as its clicks index them.
				historys=dao.findById(cityId);
				listHistory.setAdapter(new MyHistoryAdapter(getApplicationContext(),historys));
				// Both branches insert the same record; only a name match in the loop prevents
				// insertion. With stored names "1路" and "2路", tapping "2路" sets isEqual false and
				// nothing is added.
				if(historys.size()>0){
					boolean isEqual=true;
					for(LineHistory item:historys){
						if(lines.get(position).getName().equals(item.getName())){
							isEqual=false;
							break;
						}
					}
					if(isEqual){
						LineHistory lineHistory=new LineHistory();
						lineHistory.setId(lines.get(position).getId());
						lineHistory.setName(lines.get(position).getName());
						lineHistory.setCityId(cityId);
						dao.addModel(lineHistory);
					}
				}else{
					LineHistory lineHistory=new LineHistory();
					lineHistory.setId(lines.get(position).getId());
					lineHistory.setName(lines.get(position).getName());
					lineHistory.setCityId(cityId);
					dao.addModel(lineHistory);
				}
				
				
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editLine.getWindowToken(), 0);
				
				Intent intent=new Intent(getApplicationContext(),LineInfoActivity.class);
				intent.putExtra("id",lines.get(position).getId());
				intent.putExtra("name",lines.get(position).getName());
				intent.putExtra("qdString","");
				intent.putExtra("zdString","");
				startActivity(intent);
				ActivityAnimator anim = new ActivityAnimator();
				try {
					Method method = anim.getClass().getMethod("stackAnimation", Activity.class);
					method.invoke(anim,QueryToLineActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				Storage.saveString(QueryToLineActivity.this.getApplicationContext(), "latelyName", lines.get(position).getName());
				Storage.saveString(QueryToLineActivity.this.getApplicationContext(), "latelyId", lines.get(position).getId()+"-0");
			}
		});
		
		// Initial pane state: history list when rows exist, otherwise the empty message; listInfo
		// is hidden either way.
		noHistoryTextView=(TextView) findViewById(R.id.no_history_textview);
		if(historys.size()>0){
			MyHistoryAdapter historyAdapter=new MyHistoryAdapter(getApplicationContext(),historys);
			listHistory.setAdapter(historyAdapter);
			listInfo.setVisibility(View.GONE);
			noHistoryTextView.setVisibility(View.GONE);
		}else{
			noHistoryTextView.setVisibility(View.VISIBLE);
			listHistory.setVisibility(View.GONE);
			listInfo.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count) {
		
		if(NetUtil.getAPNType(getApplicationContext())!=-1){
			if(locationCityName.indexOf(cityName)!=-1){
				btnPoi.setVisibility(View.VISIBLE);
			}else{
				btnPoi.setVisibility(View.GONE);
			}
			if(!editLine.getText().toString().equals("")){
				// 离线模式查本地数据库，否则向服务器异步搜索
				if(Storage.getString(getApplicationContext(), "off_time").equals("yes")){
					File file = new File(GongJiaoHelpClass.getSDPath() + "/gongjiao"+ "/download/" +cityLetter+".db");
					if(file.exists()){
						noHistoryTextView.setVisibility(View.GONE);
						listHistory.setVisibility(View.GONE);
						nearbyLineLayout.setVisibility(View.GONE);
						listInfo.setVisibility(View.VISIBLE);
						LineDAO lineDAO=new LineDAO();
						// Replaces lines before the adapter is built so listInfo clicks index the
						// same list.
						lines=lineDAO.getLine(cityLetter,editLine.getText().toString());
						
						MyLineAdapter adapter=new MyLineAdapter(this, lines);
						listInfo.setAdapter(adapter);
					}else{
						ShowDialogHelpClass.showDialog2(this,"您还没有下载当前城市的离线包,是否前往下载?",cityId,cityName);
					}
				}else{
					WeakHashMap<String, String> params=new WeakHashMap<String, String>();
					params.put("message", editLine.getText().toString());
					params.put("city_id",cityId);
					// Text searches queue TASK_GETLINELIST, while nearby taps queue TASK_GETLINELIST2.
					Task task = new Task(TaskType.TASK_GETLINELIST, params);
					NineYaoService service = new NineYaoService();
					// Every text change queues another task; its list is shown only when refresh
					// receives REF_GETLINELIST.
					service.addNewTask(task);
				}
				
			}else{
				// listHistory is made visible even when historys is empty, in which case the
				// no-history message is shown with it.
				listHistory.setVisibility(View.VISIBLE);
				nearbyLineLayout.setVisibility(View.GONE);
				listInfo.setVisibility(View.GONE);
				
				if(historys.size()>0){
					noHistoryTextView.setVisibility(View.GONE);
				}else{
					noHistoryTextView.setVisibility(View.VISIBLE);
				}
			}
		}else{
			File file = new File(GongJiaoHelpClass.getSDPath() + "/gongjiao"+ "/download/" +cityLetter+".db");
			if(file.exists()){
				noHistoryTextView.setVisibility(View.GONE);
				listHistory.setVisibility(View.GONE);
				nearbyLineLayout.setVisibility(View.GONE);
				btnPoi.setVisibility(View.GONE);
				listInfo.setVisibility(View.VISIBLE);
				LineDAO lineDAO=new LineDAO();
				lines=lineDAO.getLine(cityLetter,editLine.getText().toString());
				
				MyLineAdapter adapter=new MyLineAdapter(this, lines);
				listInfo.setAdapter(adapter);
			}else{
				// The offline dialog here is the variant called without city arguments.
				ShowDialogHelpClass.showDialog(this);
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.btn_back:
			// The activity is finished first and the back animation applied afterwards through
			// reflection.
			finish();
			ActivityAnimator anim = new ActivityAnimator();
			try {
				Method method = anim.getClass().getMethod("stackBackAnimation", Activity.class);
				method.invoke(anim,QueryToLineActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_poi:
			// The nearby pane opens only with a connection and inside the located city; otherwise
			// the tap is ignored.
			if(NetUtil.getAPNType(getApplicationContext())!=-1){
				if(locationCityName.indexOf(cityName)!=-1){
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editLine.getWindowToken(), 0);
					listHistory.setVisibility(View.GONE);
					nearbyLineLayout.setVisibility(View.VISIBLE);
					btnPoi.setVisibility(View.GONE);
					listInfo.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.edit_query_line_text:
			// Unlike the focus listener, this path sets btnPoi from the city test alone, without
			// checking the connection.
			if(locationCityName.indexOf(cityName)!=-1){
				btnPoi.setVisibility(View.VISIBLE);
			}else{
				btnPoi.setVisibility(View.GONE);
			}
			if(historys.size()>0){
				listHistory.setVisibility(View.VISIBLE);
				listInfo.setVisibility(View.GONE);
				nearbyLineLayout.setVisibility(View.GONE);
				noHistoryTextView.setVisibility(View.GONE);
			}else{
				noHistoryTextView.setVisibility(View.VISIBLE);
				listHistory.setVisibility(View.GONE);
				listInfo.setVisibility(View.GONE);
				nearbyLineLayout.setVisibility(View.GONE);
			}
			break;

		}
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
		if(param[0].equals(TaskType.REF_GETLINELIST)){
			if(param[1]!=null){
				if(locationCityName.indexOf(cityName)!=-1){
					btnPoi.setVisibility(View.VISIBLE);
				}else{
					btnPoi.setVisibility(View.GONE);
				}
				noHistoryTextView.setVisibility(View.GONE);
				listHistory.setVisibility(View.GONE);
				nearbyLineLayout.setVisibility(View.GONE);
				listInfo.setVisibility(View.VISIBLE);
				
				@SuppressWarnings("unchecked")
				ArrayList<Line> lines =(ArrayList<Line>) param[1];
				// The local variable shadows the field, so it is copied back for listInfo clicks
				// to use.
				this.lines=lines;
				
				MyLineAdapter adapter=new MyLineAdapter(this, lines);
				listInfo.setAdapter(adapter);
			}
		}else if(param[0].equals(TaskType.REF_GETLINELIST2)){
			if(param[1]!=null){
				GongJiaoHelpClass.dlg.dismiss();
				@SuppressWarnings("unchecked")
				ArrayList<Line> lines =(ArrayList<Line>) param[1];
				for(Line item:lines){
					// Opens only the first returned line whose name contains the tapped nearby
					// name; for "15", a "115路" listed before "15路" would be the one opened. If
					// none match, nothing opens.
					if(item.getName().indexOf(nearbyLineString)!=-1){
						Intent intent=new Intent(getApplicationContext(),LineInfoActivity.class);
						intent.putExtra("id",item.getId());
						intent.putExtra("name",item.getName());
						intent.putExtra("qdString","");
						intent.putExtra("zdString","");
						startActivity(intent);
						ActivityAnimator anim = new ActivityAnimator();
						try {
							Method method = anim.getClass().getMethod("stackAnimation", Activity.class);
							method.invoke(anim,QueryToLineActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Storage.saveString(getApplicationContext(), "latelyName", item.getName());
						Storage.saveString(getApplicationContext(), "latelyId", item.getId()+"-0");
						break;
					}
				}
				
			}
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After finishing and animating, the key is still passed to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnimator anim = new ActivityAnimator();
			try {
				Method method = anim.getClass().getMethod("stackBackAnimation", Activity.class);
				method.invoke(anim, QueryToLineActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() 
	{ 
		super.onResume(); 
		// Pairs with MobclickAgent.onPause so the analytics library can track this screen's
		// session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() 
	{ 
		super.onPause(); 
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 接收清空历史记录的广播
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			dao.deleteModel(cityId);
			historys=dao.findById(cityId);
			listHistory.setAdapter(new MyHistoryAdapter(getApplicationContext(),historys));
			// The panes are reset only when the reload leaves no rows.
			if(historys.size()<=0){
				if(NetUtil.getAPNType(getApplicationContext())!=-1){
					if(locationCityName.indexOf(cityName)!=-1){
						btnPoi.setVisibility(View.VISIBLE);
					}else{
						btnPoi.setVisibility(View.GONE);
					}
				}else{
					btnPoi.setVisibility(View.GONE);
				}
				
				noHistoryTextView.setVisibility(View.VISIBLE);
				listHistory.setVisibility(View.GONE);
				nearbyLineLayout.setVisibility(View.GONE);
				listInfo.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// 释放POI搜索模块
		super.onDestroy();
		// mSearch is always created in onCreate, so it is set here.
		mSearch.destory();
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		
	}

	/**
	 * Receives the nearby search started in onCreate; only the POI callback has a body, and the
	 * others ignore their results.
	 */
	public class MyPoiSearchListener implements MKSearchListener {
		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
			// 错误号可参考MKEvent中的定义
			if (error != 0 || res == null) {
				// A non-zero error or a null result shows a toast and leaves nearbyLineNames
				// unchanged.
				Toast.makeText(QueryToLineActivity.this, "抱歉，未找到结果",Toast.LENGTH_LONG).show();
				return;
			}else{

				nearbyLineLayout.setVisibility(View.VISIBLE);
				btnPoi.setVisibility(View.GONE);

			    // Counts only the POIs in the current result page.
			    int totalPoiNum = res.getCurrentNumPois(); 
				for(int idx=0;idx<totalPoiNum;idx++){
					// Only POIs with ePoiType 1 contribute; their address field holds
					// ';'-separated line names, so "1路;5路" adds two entries.
					if(1 == res.getPoi(idx).ePoiType){
						String[] lineNames=res.getPoi(idx).address.split(";");
						for(int j=0;j<lineNames.length;j++){
							// Names are appended to the existing list, so repeated results
							// accumulate until the duplicate removal below.
							nearbyLineNames.add(lineNames[j]);
						}
					}
				}
				
				// The result is assigned back to nearbyLineNames so the adapter and the nearby item
				// click handler, which calls nearbyLineNames.get(position), index the same list.
				nearbyLineNames = GongJiaoHelpClass.removeDuplicateWithOrder(nearbyLineNames);
				
				MyNearByLineAdapter adapter=new MyNearByLineAdapter(QueryToLineActivity.this, nearbyLineNames);
				nearbyLineList.setAdapter(adapter);
				
				
			}
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {
			
		}

		@Override
		public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
			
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
}
