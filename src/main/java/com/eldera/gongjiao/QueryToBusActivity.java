/*
 * A screen where the user picks a start and an end bus station by name and then opens
 * BusLineActivity with both names and their station ids. Typing in either field looks up matching
 * stations: in the city's offline database file through StationDAO, or through a TASK_GETBUSLIST
 * task on NineYaoService whose reply comes back through refresh. The query button fills in any
 * missing id through picker dialogs, first the start and then the end, before it starts the route
 * screen. The fields qdOrZd, qdId, zdId, stations and isExChange are shared by the text watchers,
 * the list and dialog handlers and refresh, so those handlers depend on each other's writes. A
 * Baidu MKSearch nearby search fills pois in the background for the "我的位置" placeholder and the
 * nearby-station dialog.
 */
package com.eldera.gongjiao;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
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
import com.eldera.gongjiao.adapter.MyHistoryAdapter;
import com.eldera.gongjiao.adapter.MyNearByStationAdapter;
import com.eldera.gongjiao.adapter.MyStationAdapter;
import com.eldera.gongjiao.db.BusHistoryDAO;
import com.eldera.gongjiao.db.StationDAO;
import com.eldera.gongjiao.help.ActivityAnimator;
import com.eldera.gongjiao.help.GongJiaoHelpClass;
import com.eldera.gongjiao.help.ShowDialogHelpClass;
import com.eldera.gongjiao.help.Storage;
import com.eldera.gongjiao.http.NetUtil;
import com.eldera.gongjiao.http.NineYaoActivity;
import com.eldera.gongjiao.http.NineYaoService;
import com.eldera.gongjiao.http.Task;
import com.eldera.gongjiao.http.TaskType;
import com.eldera.gongjiao.model.LineHistory;
import com.eldera.gongjiao.model.Station;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * As a NineYaoActivity it overrides init and refresh, and refresh receives the station lists
 * produced by the tasks queued below; the same onClick and onFocusChange handle every button and
 * both text fields.
 */
public class QueryToBusActivity extends NineYaoActivity implements OnClickListener, OnFocusChangeListener {
    /**
     * Start-station field; its text is what gets looked up, saved and passed on as qdString.
     */
    private EditText editBusQd;
    /**
     * End-station field; it is handled the same way as the start field, with zdId and the "zd"
     * tag.
     */
    private EditText editBusZd;
    private Button btnQuery, btnExChange;
    /**
     * btn_poi is made visible only when the located city matches the chosen city and a network is
     * present; otherwise onCreate hides it.
     */
    private TextView no_history_textview, btn_poi;
    private ListView listHistory, listInfo;
    /**
     * cityId keys the history rows and network requests; cityLetter names the offline database at
     * getSDPath()/gongjiao/download/<cityLetter>.db, which every offline branch checks for.
     */
    private String cityId, cityName, cityLetter;
    
    private BusHistoryDAO dao;
    /**
     * History rows for cityId; reloaded from dao on focus changes, on list and dialog picks, and
     * when the clear broadcast arrives, so it can differ from what listHistory's adapter shows in
     * between.
     */
    private ArrayList<LineHistory> historys;
    /**
     * Latest station lookup result, shared by listInfo's adapter and both picker dialogs, so a
     * clicked position always indexes whichever lookup ran last. It is replaced by reference;
     * where clear() comes first, it empties the list the current adapter still holds.
     */
    private ArrayList<Station> stations;
    private StationDAO stationDAO = null;
    
    //广播
    private MyReceiver receiver;
    
    /**
     * Which field ("qd" or "zd") the history list, result list and nearby dialog write into; set
     * by focus, click and typing in a field.
     */
    private String qdOrZd = "qd";
    /**
     * An empty qdId or zdId means that side has not been matched to a station yet; btn_query uses
     * this to choose between launching and opening a picker.
     */
    private String qdString = "";//起点站名
    private String zdString = "";//终点站名
    private String qdId = "";//起点站id
    private String zdId = "";//终点站id
    
    /**
     * Holds the application-wide BMapManager, which MKSearch.init needs.
     */
    private DemoApplication app;
    private MKSearch mSearch = null;//POI检索
    
    /**
     * When "yes", both TextWatchers do nothing, so programmatic setText calls neither clear
     * qdId/zdId nor start a new lookup. The swap and a dialog pick set it to "yes" only around
     * their own setText calls, so what the user types afterwards is looked up again.
     */
    private String isExChange = "no";
    
    /**
     * Nearby bus stations from the POI search; stays null until a search returns at least one
     * result, and its first entry stands in for "我的位置" when querying.
     */
    private ArrayList<MKPoiInfo> pois = null;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// The BMapManager is created once and kept on the application, so later screens reuse it,
		// and it must exist before MKSearch.init below.
		super.onCreate(savedInstanceState);
		//百度地图
        app = (DemoApplication)this.getApplication();
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(getApplicationContext());
            app.mBMapManager.init(new DemoApplication.MyGeneralListener());
        }
		setContentView(R.layout.activity_query_bus);

		// City settings saved elsewhere through Storage; all later lookups and file paths use
		// these values.
		cityId = Storage.getString(getApplicationContext(), "cityId");
		cityName = Storage.getString(getApplicationContext(), "cityName");
        cityLetter = Storage.getString(getApplicationContext(), "cityLetter");
        // Optional prefill from the caller; setLayout puts only one of the two into a field, the
        // start one if non-empty.
        qdString = getIntent().getStringExtra("qdString");
        zdString = getIntent().getStringExtra("zdString");
        
        // With no network the start field does not show the "我的位置" placeholder and starts empty.
        if(NetUtil.getAPNType(getApplicationContext()) == -1 && qdString.equals("我的位置")){
        	qdString = "";
        }
        
        // stations and historys must exist before setLayout runs, since setLayout reads
        // historys.size() to choose the initial list visibility.
        stations = new ArrayList<Station>();
        stationDAO = new StationDAO();
        dao = new BusHistoryDAO(getApplicationContext());
        
        historys = dao.findById(cityId);
        //注册广播
        try{
        	receiver = new MyReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("clearHistory");
            registerReceiver(receiver, filter);
        }catch(Exception e){}
        
        //布局
        setLayout();
        
        //百度地图POI
        String cityName = Storage.getString(getApplicationContext(), "cityName");
        String locationCityName = Storage.getString(getApplicationContext(), "locationCityName");
        mSearch = new MKSearch();
        // A match is a substring test, so a located name such as "北京市" matches a chosen "北京"; only
        // then is the nearby search run.
        if(locationCityName.indexOf(cityName) != -1){//定位到了城市
        	//判断网络状态
            if(NetUtil.getAPNType(getApplicationContext()) != -1){//有网络
            	btn_poi.setVisibility(View.VISIBLE);
            }else{//无网络状态
            	btn_poi.setVisibility(View.GONE);
            }
            
            // Results arrive later in MyPoiSearchListener.onGetPoiResult; until then pois is null
            // and btn_poi only shows a toast.
            mSearch.init(app.mBMapManager, new MyPoiSearchListener());
            // Degrees are scaled by 1,000,000 and truncated for GeoPoint, which takes microdegrees
            // with latitude first; for example 116.404 becomes 116404000. The search looks for
            // "公交站" within a radius of 500.
            int lon2 = (int)(IndexViewPagerActivity.lon*1000000);
            int lat2 = (int)(IndexViewPagerActivity.lat*1000000);
            mSearch.poiSearchNearBy("公交站", new GeoPoint(lat2,lon2), 500);
        }else{//没有定位到城市
        	btn_poi.setVisibility(View.GONE);
        }
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	 MobclickAgent.onResume(this);
    	 // Re-arms the text watchers whenever the screen returns to the foreground, whatever state
    	 // the guard was left in.
    	 isExChange = "no";
    }

    /**
     * Wires every view and listener. It needs historys and stations to be set already, and
     * listHistory, listInfo and no_history_textview are looked up further down, before any watcher
     * can fire.
     */
    public void setLayout() {
    	findViewById(R.id.btn_back).setOnClickListener(this);
    	
    	btn_poi = (TextView)findViewById(R.id.btn_poi);
    	btn_poi.setOnClickListener(this);

        editBusQd = (EditText) findViewById(R.id.edit_query_bus_qd_text);
        editBusZd = (EditText) findViewById(R.id.edit_query_bus_zd_text);
        
        // These setText calls run before the TextWatchers are attached, so the prefill neither
        // clears an id nor starts a lookup.
        if(!qdString.equals("")){
        	editBusQd.setText(qdString);
        }else if(!zdString.equals("")){
        	editBusZd.setText(zdString);
        }
        
        // Focus changes cover moving between fields; the click listeners also cover taps on a
        // field that already has focus, which trigger no focus change.
        editBusQd.setOnFocusChangeListener(this);
        editBusZd.setOnFocusChangeListener(this);
        editBusQd.setOnClickListener(this);
        editBusZd.setOnClickListener(this);
        
        // On every user edit of the start text: the start becomes the active field, qdId is
        // cleared because the new text no longer matches the chosen station, and a lookup for the
        // text starts.
        editBusQd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(isExChange.equals("no")){
					qdOrZd = "qd";
		            qdId = "";
					if(!editBusQd.getText().toString().equals("")){
						// Decision path: network with off_time "yes" and the database file present
						// gives a local lookup; network with any other off_time queues a network
						// task; no network with the file present gives a local lookup. In every
						// other case nothing is shown.
						if(NetUtil.getAPNType(getApplicationContext()) != -1){
							//判断是否离线或者在线
							String off_time = Storage.getString(getApplicationContext(), "off_time");
			            	if(off_time.equals("yes")){
			            		//判断该地区的公交库是否存在，有离线数据
								File dbFile = new File(GongJiaoHelpClass.getSDPath()+ "/gongjiao/download/" + cityLetter + ".db");
			    	    		if(dbFile.exists()){
				            		no_history_textview.setVisibility(View.GONE);
							        listHistory.setVisibility(View.GONE);
							        
						        	//获取站点信息
						            listInfo.setVisibility(View.VISIBLE);
						            stations.clear();
						            // Local lookup: the station list for the typed text replaces
						            // the result list, which is shown in place of the history.
						            stations = stationDAO.getStation(cityLetter, editBusQd.getText().toString());
						            MyStationAdapter adapter = new MyStationAdapter(QueryToBusActivity.this, stations);
						            listInfo.setAdapter(adapter);
			    	    		}
			            	}else{
			            		// Network lookup: the typed text and cityId are sent, and refresh
			            		// handles the reply as REF_GETBUSLIST.
			            		WeakHashMap<String, String> hm = new WeakHashMap<String, String>();
					            hm.put("message", editBusQd.getText().toString());
					            hm.put("city_id", cityId); 
					            Task task = new Task(TaskType.TASK_GETBUSLIST, hm);
					            NineYaoService service = new NineYaoService();
					            service.addNewTask(task);
			            	}
						}else{
							//判断数据库是否存在
							File dbFile = new File(GongJiaoHelpClass.getSDPath()+ "/gongjiao/download/" + cityLetter + ".db");
		    	    		if(dbFile.exists()){
			            		no_history_textview.setVisibility(View.GONE);
						        listHistory.setVisibility(View.GONE);
						        
					        	//获取站点信息
					            listInfo.setVisibility(View.VISIBLE);
					            stations.clear();
					           
					            stations = stationDAO.getStation(cityLetter, editBusQd.getText().toString());
					            MyStationAdapter adapter = new MyStationAdapter(QueryToBusActivity.this, stations);
					            listInfo.setAdapter(adapter);
		    	    		}
						}
					}else{
						// Cleared text brings the history list back, with the "no history" text
						// shown only when historys is empty.
						if(editBusQd.getText().toString().equals("")){
				    		listHistory.setVisibility(View.VISIBLE);
							listInfo.setVisibility(View.GONE);
				    		if(historys.size() > 0){
				    			no_history_textview.setVisibility(View.GONE);
				    		}else{
				    			no_history_textview.setVisibility(View.VISIBLE);
				    		}
				    	}
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
        
        // Same flow as the start watcher but for the end field: it sets the active field to "zd",
        // clears zdId and looks up the end text.
        editBusZd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(isExChange.equals("no")){
					qdOrZd = "zd";//终点站
		            zdId = "";
					if(!editBusZd.getText().toString().equals("")){
						if(NetUtil.getAPNType(getApplicationContext()) != -1){
							//判断是否离线或者在线
							String off_time = Storage.getString(getApplicationContext(), "off_time");
			            	if(off_time.equals("yes")){
			            		//判断该地区的公交库是否存在，有离线数据
								File dbFile = new File(GongJiaoHelpClass.getSDPath()+ "/gongjiao/download/" + cityLetter + ".db");
			    	    		if(dbFile.exists()){
				            		no_history_textview.setVisibility(View.GONE);
							        listHistory.setVisibility(View.GONE);
							        
						        	//获取站点信息
						            listInfo.setVisibility(View.VISIBLE);
						            stations.clear();
						            stations = stationDAO.getStation(cityLetter, editBusZd.getText().toString());
						            MyStationAdapter adapter = new MyStationAdapter(QueryToBusActivity.this, stations);
						            listInfo.setAdapter(adapter);
			    	    		}
			            	}else{
			            		WeakHashMap<String, String> hm = new WeakHashMap<String, String>();
					            hm.put("message", editBusZd.getText().toString());
					            hm.put("city_id", cityId); 
					            Task task = new Task(TaskType.TASK_GETBUSLIST, hm);
					            NineYaoService service = new NineYaoService();
					            service.addNewTask(task);
			            	}
						}else{
							//判断数据库是否存在
							File dbFile = new File(GongJiaoHelpClass.getSDPath()+ "/gongjiao/download/" + cityLetter + ".db");
		    	    		if(dbFile.exists()){
			            		no_history_textview.setVisibility(View.GONE);
						        listHistory.setVisibility(View.GONE);
						        
					        	//获取站点信息
					            listInfo.setVisibility(View.VISIBLE);
					            stations.clear();
					            stations = stationDAO.getStation(cityLetter, editBusZd.getText().toString());
					            MyStationAdapter adapter = new MyStationAdapter(QueryToBusActivity.this, stations);
					            listInfo.setAdapter(adapter);
		    	    		}
						}
					}else{
						//输入为空时显示历史站名
				    	if(editBusZd.getText().toString().equals("")){
				    		listHistory.setVisibility(View.VISIBLE);
							listInfo.setVisibility(View.GONE);
				    		if(historys.size() > 0){
				    			no_history_textview.setVisibility(View.GONE);
				    		}else{
				    			no_history_textview.setVisibility(View.VISIBLE);
				    		}
				    	}
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

        btnQuery = (Button) findViewById(R.id.btn_query);
        btnExChange = (Button) findViewById(R.id.btn_exchange);
        btnQuery.setOnClickListener(this);
        btnExChange.setOnClickListener(this);

        listHistory = (ListView) findViewById(R.id.list_query_history);
        listInfo = (ListView) findViewById(R.id.list_query_info);
        
        // Picks a past station for the active field. setText runs the watcher first, which clears
        // the id and starts a lookup for the name; the id is assigned afterwards so it keeps the
        // history row's id.
        listHistory.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	if(qdOrZd.equals("qd")){
            		editBusQd.setText(historys.get(position).getName());
            		qdId = historys.get(position).getId();
            	}else{
            		editBusZd.setText(historys.get(position).getName());
            		zdId = historys.get(position).getId();
            	}
            }

        });
        
        listInfo.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// A picked result is added to history only if no row for this city has the same
            	// name; the match is by name, not id. When history is empty it is added directly.
            	boolean isEqual = true;
            	historys = dao.findById(cityId);
            	if(historys.size() > 0){
            		for(LineHistory lineHistory:historys){
                		if(stations.get(position).getName().equals(lineHistory.getName())){
                			isEqual = false;
                			break;
                		}
                	}
                	if(isEqual){
                		LineHistory lineHistory = new LineHistory();
                		lineHistory.setId(stations.get(position).getId());
                    	lineHistory.setName(stations.get(position).getName());
                    	lineHistory.setCityId(cityId);
                    	
                    	dao.addModel(lineHistory);
                	}
            	}else{
            		LineHistory lineHistory = new LineHistory();
            		lineHistory.setId(stations.get(position).getId());
                	lineHistory.setName(stations.get(position).getName());
                	lineHistory.setCityId(cityId);
                	
                	dao.addModel(lineHistory);
            	}
            	
            	if(qdOrZd.equals("qd")){
            		qdId = stations.get(position).getId();
            		editBusQd.setText(stations.get(position).getName());
            	}else{
            		zdId = stations.get(position).getId();
            		editBusZd.setText(stations.get(position).getName());
            	}
            	
            	// Hides the results after a pick.
            	listInfo.setVisibility(View.GONE);
            }

        });

        no_history_textview = (TextView) findViewById(R.id.no_history_textview);

        // Initial state: the history list when rows exist, otherwise only the "no history" text;
        // the result list always starts hidden.
        if (historys.size() > 0) {
            MyHistoryAdapter adapter = new MyHistoryAdapter(getApplicationContext(), historys);
            listHistory.setAdapter(adapter);
            listInfo.setVisibility(View.GONE);
            no_history_textview.setVisibility(View.GONE);
        } else {
            no_history_textview.setVisibility(View.VISIBLE);
            listHistory.setVisibility(View.GONE);
            listInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Works only with a network; shows the nearby-station dialog, or a toast while no POI
        // result has arrived.
        case R.id.btn_poi://附近站点
        	if(NetUtil.getAPNType(getApplicationContext()) != -1){
        		if(pois != null){
        			showPoiDialog(pois);
        		}else{
        			Toast.makeText(getApplicationContext(), "附件没有当前城市的站点", Toast.LENGTH_LONG).show();
        		}
        	}
        	
        	break;
        // Closes the screen, then plays the back transition by looking up
        // ActivityAnimator.stackBackAnimation through reflection; a failure is only printed.
        case R.id.btn_back: {
        	this.finish();
            ActivityAnimator anim = new ActivityAnimator();
            try {
                Method method = anim.getClass().getMethod("stackBackAnimation", Activity.class);
                method.invoke(anim, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
        // Swap with the guard set, so both setText calls leave the ids alone and start no lookup;
        // the ids are then swapped too, so start "A"/1 with end "B"/2 becomes start "B"/2 with end
        // "A"/1.
        case R.id.btn_exchange://交换起点和终点
        	isExChange = "yes";
        	
        	String qdString = editBusQd.getText().toString();
        	String zdString = editBusZd.getText().toString();
        	
        	editBusQd.setText(zdString);
        	editBusZd.setText(qdString);
        	String qdIdString = qdId;
        	qdId = zdId;
        	zdId = qdIdString;
        	isExChange = "no";

            break;
        // Tapping a field makes it the target for list picks and shows its history when there is
        // any.
        case R.id.edit_query_bus_qd_text:
        	qdOrZd = "qd";//起点站

		    if(historys.size() > 0){
		    	listHistory.setVisibility(View.VISIBLE);
				listInfo.setVisibility(View.GONE);
		    }
        	
            break;
        case R.id.edit_query_bus_zd_text:
        	qdOrZd = "zd";//终点站
        	
        	if(historys.size() > 0){
	    		listHistory.setVisibility(View.VISIBLE);
				listInfo.setVisibility(View.GONE);
	    	}
            
            break;
        case R.id.btn_query:
        	// Nothing happens when both fields are empty. If only one field has text, the other
        	// side is still looked up, with an empty string.
        	if(editBusQd.getText().toString().equals("") && editBusZd.getText().toString().equals("")){
            }else{
            	//隐藏键盘
    		    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    		    imm.hideSoftInputFromWindow(editBusZd.getWindowToken(), 0);
    		    
	        	//判断网络
	            if (NetUtil.getAPNType(getApplicationContext()) != -1) {
	                //获取站点列表
	            	String qd = "";
	            	// The placeholder "我的位置" is replaced by the first nearby POI's name, or by ""
	            	// if no POI result has arrived; any other text is used as typed.
	            	if(editBusQd.getText().toString().equals("我的位置")){
	            		if(pois != null){
	            			qd = pois.get(0).name;
	            		}
	            	}else{
	            		qd = editBusQd.getText().toString();
	            	}
	            	String zd = "";
	            	if(editBusZd.getText().toString().equals("我的位置")){
	            		if(pois != null){
	            			zd = pois.get(0).name;
	            		}
	            	}else{
	            		zd = editBusZd.getText().toString();
	            	}

	            	// Opens the loading dialog; the picker paths below and refresh dismiss
	            	// GongJiaoHelpClass.dlg before a dialog appears.
	            	GongJiaoHelpClass.showLoadingDialog(getApplicationContext());
	            	
	            	// Both ids known, so the route screen opens directly; in offline mode it needs
	            	// the city's database file, and without it ShowDialogHelpClass.showDialog is
	            	// shown instead.
	            	if(!qdId.equals("") && !zdId.equals("")){
	            		//判断是否离线或者在线
						String off_time = Storage.getString(getApplicationContext(), "off_time");
						if(off_time.equals("yes")){
							//判断该地区的公交库是否存在，有离线数据
							File dbFile = new File(GongJiaoHelpClass.getSDPath()+ "/gongjiao/download/" + cityLetter + ".db");
		    	    		if(dbFile.exists()){
		    	    			Intent in = new Intent(getApplicationContext(), BusLineActivity.class);
			                    in.putExtra("qdString", qd);
			                    in.putExtra("zdString", zd);
			                    in.putExtra("qdId", qdId);
			                    in.putExtra("zdId", zdId);
			                    startActivity(in);
			                    
			                    ActivityAnimator anim1 = new ActivityAnimator();
			                    try {
			                        Method method = anim1.getClass().getMethod("stackAnimation", Activity.class);
			                        method.invoke(anim1, this);
			                    } catch (Exception e) {
			                        e.printStackTrace();
			                    }
			                    // Stores the last query as "start-end" names and
			                    // "startId-endId-0"; for example ids "12" and "34" give "12-34-0".
			                    Storage.saveString(getApplicationContext(), "latelyName", qd + "-" + zd);
			                    Storage.saveString(getApplicationContext(), "latelyId", qdId + "-" + zdId + "-" + "0");
		    	    		}else{
		    	    			ShowDialogHelpClass.showDialog(this);
		    	    		}
						}else{
							Intent in = new Intent(getApplicationContext(), BusLineActivity.class);
		                    in.putExtra("qdString", qd);
		                    in.putExtra("zdString", zd);
		                    in.putExtra("qdId", qdId);
		                    in.putExtra("zdId", zdId);
		                    startActivity(in);
		                    
		                    ActivityAnimator anim = new ActivityAnimator();
		                    try {
		                        Method method = anim.getClass().getMethod("stackAnimation", Activity.class);
		                        method.invoke(anim, this);
		                    } catch (Exception e) {
		                        e.printStackTrace();
		                    }
		                    Storage.saveString(getApplicationContext(), "latelyName", qd + "-" + zd);
		                    Storage.saveString(getApplicationContext(), "latelyId", qdId + "-" + zdId + "-" + "0");
						}
	            		
	            	}else{
	            		// With an id missing, the start is resolved first. Its picker then looks
	            		// up the end when zdId is still empty, so both missing ids are handled in
	            		// one pass.
	            		if(qdId.equals("")){
	    	    			//判断是否离线或者在线
	    					String off_time = Storage.getString(getApplicationContext(), "off_time");
	    					if(off_time.equals("yes")){
	    						//判断该地区的公交库是否存在，有离线数据
								File dbFile = new File(GongJiaoHelpClass.getSDPath()+ "/gongjiao/download/" + cityLetter + ".db");
			    	    		if(dbFile.exists()){
			    	    			//查询数据库
			    	    			stations = stationDAO.getStation(cityLetter, qd);
			    	    			if(GongJiaoHelpClass.dlg != null){
			    			        	GongJiaoHelpClass.dlg.dismiss();
			    				    }
			    	    			showQdDialog("请选择起点");
			    	    		}else{
			    	    			ShowDialogHelpClass.showDialog(this);
			    	    		}
	    	    			}else{
	    	    				//访问网络
	    	    				WeakHashMap<String, String> hm = new WeakHashMap<String, String>();
	    			            hm.put("message", qd);
	    			            hm.put("city_id", cityId); 
	    			            // TASK_GETBUSLIST2 is used for the qd picker and TASK_GETBUSLIST3
	    			            // for the zd picker; replies reach refresh() as REF_GETBUSLIST2 /
	    			            // REF_GETBUSLIST3.
	    			            Task task = new Task(TaskType.TASK_GETBUSLIST2, hm);
	    			            NineYaoService service = new NineYaoService();
	    			            service.addNewTask(task);
	    	    			}
	    	    			
	    	    		}else if(zdId.equals("")){
	    	    			//判断是否离线或者在线
	    					String off_time = Storage.getString(getApplicationContext(), "off_time");
	    					if(off_time.equals("yes")){
	    						// As for the start: without the city's database, offer its download.
	    						if(!new File(GongJiaoHelpClass.getSDPath()+ "/gongjiao/download/" + cityLetter + ".db").exists()){
	    							ShowDialogHelpClass.showDialog(this);
	    							break;
	    						}
	    	    				stations.clear();
	    	    				stations = stationDAO.getStation(cityLetter, zd);
	    	    				listInfo.setAdapter(new MyStationAdapter(QueryToBusActivity.this, stations));
	    	    				if(GongJiaoHelpClass.dlg != null){
			    			        GongJiaoHelpClass.dlg.dismiss();
			    				}
	    	    				showZdDialog("请选择终点");
	    	    			}else{
	    	    				//访问网络
	    	    				WeakHashMap<String, String> hm = new WeakHashMap<String, String>();
	    			            hm.put("message", zd);
	    			            hm.put("city_id", cityId); 
	    			            // The end picker reply arrives as REF_GETBUSLIST3 and opens
	    			            // showZdDialog.
	    			            Task task = new Task(TaskType.TASK_GETBUSLIST3, hm);
	    			            NineYaoService service = new NineYaoService();
	    			            service.addNewTask(task);
	    	    			}
	    	    			
	    	    		}
	            	}
	            } else {
	            	
	            	// No network: only the offline database can be used, and the field text is
	            	// passed as typed, with no "我的位置" substitution.
	            	GongJiaoHelpClass.showLoadingDialog(getApplicationContext());
	            	
	            	//没网络
	    			if(!qdId.equals("") && !zdId.equals("")){
	    				//判断该地区的公交库是否存在
				        File dbFile = new File(GongJiaoHelpClass.getSDPath()+ "/gongjiao/download/" + cityLetter + ".db");
	    	    		if(dbFile.exists()){
	    	    			//跳转到线路结果
	    		            Intent in = new Intent(getApplicationContext(), BusLineActivity.class);
	    		            in.putExtra("qdString", editBusQd.getText().toString());
	    		            in.putExtra("zdString", editBusZd.getText().toString());
	    		            in.putExtra("qdId", qdId);
	    		            in.putExtra("zdId", zdId);
	    		            startActivity(in);
	    		            
	    		            ActivityAnimator anim = new ActivityAnimator();
	    		            try {
	    		                Method method = anim.getClass().getMethod("stackAnimation", Activity.class);
	    		                method.invoke(anim, this);
	    		            } catch (Exception e) {
	    		                e.printStackTrace();
	    		            }
	    		            Storage.saveString(getApplicationContext(), "latelyName", editBusQd.getText().toString() + "-" + editBusZd.getText().toString());
	    	    			Storage.saveString(getApplicationContext(), "latelyId", qdId + "-" + zdId + "-" + "0");
	    	    		}else{
	    	    			ShowDialogHelpClass.showDialog(this);
	    	    			
	    	    		}
		            }else{
			    		//判断该地区的公交库是否存在
				        File dbFile = new File(GongJiaoHelpClass.getSDPath()+ "/gongjiao/download/" + cityLetter + ".db");
				        // Shows the local matches for the unresolved side in listInfo and also
				        // opens the matching picker over them; the start is checked first.
				        if(dbFile.exists()){
				        	no_history_textview.setVisibility(View.GONE);
				        	listHistory.setVisibility(View.GONE);
		        			listInfo.setVisibility(View.VISIBLE);
		        			
				        	if(qdId.equals("")){
				        		stations.clear();
				        		stations = stationDAO.getStation(cityLetter, editBusQd.getText().toString());
				        		listInfo.setAdapter(new MyStationAdapter(QueryToBusActivity.this, stations));
				        		if(GongJiaoHelpClass.dlg != null){
			    			        GongJiaoHelpClass.dlg.dismiss();
			    				}
				        		showQdDialog("请选择起点");
				        	}else if(zdId.equals("")){
				        		stations.clear();
				        		stations = stationDAO.getStation(cityLetter, editBusZd.getText().toString());
				        		listInfo.setAdapter(new MyStationAdapter(QueryToBusActivity.this, stations));
				        		if(GongJiaoHelpClass.dlg != null){
				        			GongJiaoHelpClass.dlg.dismiss();
			    				}
				        		showZdDialog("请选择终点");
				        	}
				        }else{
				        	//当前地区没有离线数据提示
				    		ShowDialogHelpClass.showDialog(this);
				        }
		            }
	            }
            }
            break;
        }
    }

    @Override
    public void init() {}

    @Override
    public void refresh(Object... param) {
        // Reply to a typing lookup: it shows the results and sets qdId or zdId for any station
        // whose name equals a field's text exactly. With duplicate names the last match wins; for
        // example, field "A站" and a result "A站" with id 7 give qdId 7.
        if (param[0].equals(TaskType.REF_GETBUSLIST)) {
            if (param[1] != null) {
            	if(GongJiaoHelpClass.dlg != null){
		        	GongJiaoHelpClass.dlg.dismiss();
			    }
            	no_history_textview.setVisibility(View.GONE);
		        listHistory.setVisibility(View.GONE);
		        
	        	//获取站点信息
	            listInfo.setVisibility(View.VISIBLE);
	            stations.clear();
	            stations = (ArrayList<Station>) param[1];
	            for(int i = 0; i < stations.size(); i++){
	            	Station station = stations.get(i);
	        		if(editBusQd.getText().toString().equals(station.getName())){
	        			qdId = station.getId();
	        		}
	        		if(editBusZd.getText().toString().equals(station.getName())){
	        			zdId = station.getId();
	        		}
	        	}
	            
	            MyStationAdapter adapter = new MyStationAdapter(QueryToBusActivity.this, stations);
	            listInfo.setAdapter(adapter);
            }
        }else if(param[0].equals(TaskType.REF_GETBUSLIST2)){
        	if (param[1] != null) {
        		if(GongJiaoHelpClass.dlg != null){
		        	GongJiaoHelpClass.dlg.dismiss();
			    }
            	stations = (ArrayList<Station>) param[1];
            	showQdDialog("请选择起点");
        	}
        }else if(param[0].equals(TaskType.REF_GETBUSLIST3)){
        	if (param[1] != null) {
        		if(GongJiaoHelpClass.dlg != null){
        			GongJiaoHelpClass.dlg.dismiss();
			    }
            	stations = (ArrayList<Station>) param[1];
            	showZdDialog("请选择终点");
        	}
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back finishes the screen and plays the back transition, and super.onKeyDown then
        // receives the same key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	this.finish();
            ActivityAnimator anim = new ActivityAnimator();
            try {
                Method method = anim.getClass().getMethod("stackBackAnimation", Activity.class);
                method.invoke(anim, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs on both gain and loss of focus, since hasFocus is not checked. History is reloaded
        // from the database each time, and the history list shows what was reloaded.
        if (v == editBusQd) {
        	qdOrZd = "qd";
        	historys = dao.findById(cityId);
        	listHistory.setAdapter(new MyHistoryAdapter(getApplicationContext(), historys));
		    if(historys.size() > 0){
		    	listHistory.setVisibility(View.VISIBLE);
				listInfo.setVisibility(View.GONE);
		    }
            
        } else if (v == editBusZd) {
        	qdOrZd = "zd";
        	historys = dao.findById(cityId);
        	listHistory.setAdapter(new MyHistoryAdapter(getApplicationContext(), historys));
	    	if(historys.size() > 0){
	    		listHistory.setVisibility(View.VISIBLE);
				listInfo.setVisibility(View.GONE);
	    	}
        }
    }
    
    //Dialog站点选择
    public void showQdDialog(String str) {
		try {
			final Dialog dialog = new Dialog(QueryToBusActivity.this, R.style.MyDialog);
			View view = LayoutInflater.from(QueryToBusActivity.this).inflate(R.layout.dialog_layout, null);
			TextView title = (TextView)view.findViewById(R.id.title);
			title.setText("请选择起点");
			ListView listView = (ListView)view.findViewById(R.id.list);
			MyStationAdapter adapter = new MyStationAdapter(QueryToBusActivity.this, stations);
			listView.setAdapter(adapter);
			
			dialog.setTitle(str);
	        dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(true);
	        dialog.setCancelable(true);
	        dialog.show();
	        
	        listView.setOnItemClickListener(new OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The guard stays set across setText, so the watcher keeps the qdId set just
					// before it and starts no lookup.
					isExChange = "yes";
					
					//判断选择的站点是否在历史记录中
					boolean isEqual = true;
	            	historys = dao.findById(cityId);
	            	if(historys.size() > 0){
	            		for(LineHistory lineHistory:historys){
	                		if(stations.get(position).getName().equals(lineHistory.getName())){
	                			isEqual = false;
	                			break;
	                		}
	                	}
	                	if(isEqual){
	                		LineHistory lineHistory = new LineHistory();
	                		lineHistory.setId(stations.get(position).getId());
	                    	lineHistory.setName(stations.get(position).getName());
	                    	lineHistory.setCityId(cityId);
	                    	
	                    	dao.addModel(lineHistory);
	                	}
	            	}else{
	            		LineHistory lineHistory = new LineHistory();
	            		lineHistory.setId(stations.get(position).getId());
	                	lineHistory.setName(stations.get(position).getName());
	                	lineHistory.setCityId(cityId);
	                	
	                	dao.addModel(lineHistory);
	            	}
	            	
	            	qdId = stations.get(position).getId();
            		editBusQd.setText(stations.get(position).getName());
            		isExChange = "no";
            		dialog.dismiss();
            		
            		//判断终点是否为空，为空显示终点站，不为空直接显示路线结果
            		if(zdId.equals("")){
            			if(NetUtil.getAPNType(getApplicationContext()) != -1){
	            			//判断是否离线或者在线
	    					String off_time = Storage.getString(getApplicationContext(), "off_time");
	    					if(off_time.equals("yes")){
	    						//判断该地区的公交库是否存在，有离线数据
								File dbFile = new File(GongJiaoHelpClass.getSDPath()+ "/gongjiao/download/" + cityLetter + ".db");
			    	    		if(dbFile.exists()){
			    	    			no_history_textview.setVisibility(View.GONE);
							        listHistory.setVisibility(View.GONE);
							        
						        	//获取站点信息
						            listInfo.setVisibility(View.VISIBLE);
						            StationDAO stationDAO = new StationDAO();
						            stations = stationDAO.getStation(cityLetter, editBusZd.getText().toString());
						            showZdDialog("请选择终点");
			    	    		}
	    	    			}else{
	    	    				//访问网络
	    	    				WeakHashMap<String, String> hm = new WeakHashMap<String, String>();
	    			            hm.put("message", editBusZd.getText().toString());
	    			            hm.put("city_id", cityId); 
	    			            Task task = new Task(TaskType.TASK_GETBUSLIST3, hm);
	    			            NineYaoService service = new NineYaoService();
	    			            service.addNewTask(task);
	    	    			}
            			}else{
            				//无网络，判断数据库是否存在
            				File dbFile = new File(GongJiaoHelpClass.getSDPath()+ "/gongjiao/download/" + cityLetter + ".db");
		    	    		if(dbFile.exists()){
		    	    			no_history_textview.setVisibility(View.GONE);
						        listHistory.setVisibility(View.GONE);
						        
					        	//获取站点信息
					            listInfo.setVisibility(View.VISIBLE);
					            StationDAO stationDAO = new StationDAO();
					            stations = stationDAO.getStation(cityLetter, editBusZd.getText().toString());
					            showZdDialog("请选择终点");
		    	    		}
            			}
            		}else{
            			// Both ids known, so the route screen opens with the field text and the
            			// last query is saved.
            			Intent in = new Intent(getApplicationContext(), BusLineActivity.class);
	                    in.putExtra("qdString", editBusQd.getText().toString());
	                    in.putExtra("zdString", editBusZd.getText().toString());
	                    in.putExtra("qdId", qdId);
	                    in.putExtra("zdId", zdId);
	                    startActivity(in);
	                    
	                    ActivityAnimator anim = new ActivityAnimator();
	                    try {
	                        Method method = anim.getClass().getMethod("stackAnimation", Activity.class);
	                        method.invoke(anim, QueryToBusActivity.this);
	                    } catch (Exception e) {
	                        e.printStackTrace();
	                    }
	                    Storage.saveString(getApplicationContext(), "latelyName", editBusQd.getText().toString() + "-" + editBusZd.getText().toString());
	                    Storage.saveString(getApplicationContext(), "latelyId", qdId + "-" + zdId + "-" + "0");
            		}
				}
	        });
		}
		catch (Exception e1) {
			
		}
	}
    //Dialog站点选择
    public void showZdDialog(String str) {
		try {
			final Dialog dialog = new Dialog(QueryToBusActivity.this, R.style.MyDialog);
			View view = LayoutInflater.from(QueryToBusActivity.this).inflate(R.layout.dialog_layout, null);
			TextView title = (TextView)view.findViewById(R.id.title);
			title.setText("请选择终点");
			ListView listView = (ListView)view.findViewById(R.id.list);
			MyStationAdapter adapter = new MyStationAdapter(QueryToBusActivity.this, stations);
			listView.setAdapter(adapter);
			
			dialog.setTitle(str);
	        dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(true);
	        dialog.setCancelable(true);
	        dialog.show();
	        
	        listView.setOnItemClickListener(new OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					isExChange = "yes";
					//判断选择的站点是否在历史记录中
					boolean isEqual = true;
	            	historys = dao.findById(cityId);
	            	if(historys.size() > 0){
	            		for(LineHistory lineHistory:historys){
	                		if(stations.get(position).getName().equals(lineHistory.getName())){
	                			isEqual = false;
	                			break;
	                		}
	                	}
	                	if(isEqual){
	                		LineHistory lineHistory = new LineHistory();
	                		lineHistory.setId(stations.get(position).getId());
	                    	lineHistory.setName(stations.get(position).getName());
	                    	lineHistory.setCityId(cityId);
	                    	
	                    	dao.addModel(lineHistory);
	                	}
	            	}else{
	            		LineHistory lineHistory = new LineHistory();
	            		lineHistory.setId(stations.get(position).getId());
	                	lineHistory.setName(stations.get(position).getName());
	                	lineHistory.setCityId(cityId);
	                	
	                	dao.addModel(lineHistory);
	            	}
	            	
	            	zdId = stations.get(position).getId();
            		editBusZd.setText(stations.get(position).getName());
            		isExChange = "no";
            		dialog.dismiss();
            		
            		Intent in = new Intent(getApplicationContext(), BusLineActivity.class);
                    in.putExtra("qdString", editBusQd.getText().toString());
                    in.putExtra("zdString", editBusZd.getText().toString());
                    in.putExtra("qdId", qdId);
                    in.putExtra("zdId", zdId);
                    startActivity(in);
                    
                    ActivityAnimator anim = new ActivityAnimator();
                    try {
                        Method method = anim.getClass().getMethod("stackAnimation", Activity.class);
                        method.invoke(anim, QueryToBusActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Storage.saveString(getApplicationContext(), "latelyName", editBusQd.getText().toString() + "-" + editBusZd.getText().toString());
                    Storage.saveString(getApplicationContext(), "latelyId", qdId + "-" + zdId + "-" + "0");
				}
	        });
		}
		catch (Exception e1) {
			
		}
	}
    
    //Dialog附近站点选择
    public void showPoiDialog(final ArrayList<MKPoiInfo> pois) {
		try {
			View view = LayoutInflater.from(QueryToBusActivity.this).inflate(R.layout.dialog_layout, null);
			TextView title = (TextView)view.findViewById(R.id.title);
			title.setText("附近站点");
			ListView listView = (ListView)view.findViewById(R.id.list);
			MyNearByStationAdapter adapter = new MyNearByStationAdapter(QueryToBusActivity.this, pois);
			listView.setAdapter(adapter);
			
			final Dialog dialog = new Dialog(QueryToBusActivity.this, R.style.MyDialog);
	        dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(true);
	        dialog.setCancelable(true);
	        dialog.show();
	        
	        listView.setOnItemClickListener(new OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(qdOrZd.equals("qd")){
						editBusQd.setText(pois.get(position).name);
					}else{
						editBusZd.setText(pois.get(position).name);
					}
					
					isExChange = "no";
					dialog.dismiss();
				}
	        });
		}
		catch (Exception e1) {
			
		}
	}
    
    @Override
    public void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    }
    
    @Override
	protected void onDestroy() {
    	super.onDestroy();
    	// Releases the search created in onCreate; mSearch is always non-null by then, even when
    	// no search was started. The history receiver registered there goes too.
    	mSearch.destory();
    	try{
    		unregisterReceiver(receiver);
    	}catch(Exception e){}
	}
    
    /**
     * Only POI results are handled; the other callbacks of the Baidu search interface are left
     * empty.
     */
    public class MyPoiSearchListener implements MKSearchListener{

		@Override
		public void onGetAddrResult(MKAddrInfo result, int iError) {
			
		}

		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {
			
		}

		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
			// A nonzero error code or a missing result only shows a toast and leaves pois as it
			// was.
			if(error != 0 || res == null){
				Toast.makeText(getApplicationContext(), "抱歉，未找到结果", Toast.LENGTH_LONG)
				.show();
				return;
			}
			
			// An empty result also leaves pois unchanged, so pois keeps the last non-empty result,
			// or null.
			if(res.getCurrentNumPois() > 0){
				pois = res.getAllPoi();
			}
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {
			
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {
			
		}

		@Override
		public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
			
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
    	
    }
    
    //------------广播接收器-------------
    private class MyReceiver extends BroadcastReceiver {

		/**
		 * Runs for the "clearHistory" broadcast: it deletes this city's history rows, reloads them
		 * and rebinds the history list.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
	    	//删除当前城市的历史记录
	        dao.deleteModel(cityId);
	        historys = dao.findById(cityId);
	        listHistory.setAdapter(new MyHistoryAdapter(getApplicationContext(), historys));
	        // Only the empty case changes visibility, showing the "no history" text and hiding
	        // both lists; the usual result after a delete is empty.
	        if(historys.size() > 0){
	        }else{
	        	no_history_textview.setVisibility(View.VISIBLE);
	        	listHistory.setVisibility(View.GONE);
	            listInfo.setVisibility(View.GONE);
			}
		}
    	
    }
}
