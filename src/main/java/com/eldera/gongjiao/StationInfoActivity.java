/*
 * Shows the bus lines that stop at one station, with the station's name and id taken from the
 * launching intent. onCreate shows the shared loading dialog and binds the views first, then fills
 * the list in one of two ways. Either MyAsyn reads the local database and hands over to
 * getOffTimeData, or a network task is queued and its reply reaches refresh. Both endings write
 * the line count, dismiss that dialog and attach a MyStationInfoAdapter over the `lines` field,
 * which the item click handler also indexes. The buttons save the station as a favourite, open its
 * map, or start a route query from or to it, each screen change playing an ActivityAnimator
 * transition looked up by reflection.
 */
package com.eldera.gongjiao;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldera.gongjiao.adapter.MyStationInfoAdapter;
import com.eldera.gongjiao.db.LineAndStationDAO;
import com.eldera.gongjiao.db.LineDAO;
import com.eldera.gongjiao.db.LineStationDAO;
import com.eldera.gongjiao.help.ActivityAnimator;
import com.eldera.gongjiao.help.GongJiaoHelpClass;
import com.eldera.gongjiao.help.Storage;
import com.eldera.gongjiao.http.NetUtil;
import com.eldera.gongjiao.http.NineYaoActivity;
import com.eldera.gongjiao.http.NineYaoService;
import com.eldera.gongjiao.http.Task;
import com.eldera.gongjiao.http.TaskType;
import com.eldera.gongjiao.model.Line;
import com.eldera.gongjiao.model.LineAndStation;
import com.eldera.gongjiao.model.LinesStations;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * 
 * ClassName: StationInfoActivity 
 * Function: 公交站点信息
 *
 */
public class StationInfoActivity extends NineYaoActivity implements View.OnClickListener {
	private Button back;
	private String stationNameString;
	private ListView stationListView;
	private TextView stationName,station_line_num,collect_btn,btn_station_map;
	private Button btn1;
	private Button btn2;
	/**
	 * Station-to-line links read from the local database; filled only on the database path and
	 * then walked to look up each Line.
	 */
	private ArrayList<LinesStations> linesStationsList = null;

	/**
	 * Lines shown in the list. The adapter and the item click handler both index this same list,
	 * so list position n is lines.get(n). On the network path it stays null until refresh assigns
	 * the reply.
	 */
	private ArrayList<Line> lines;
	/**
	 * Overwritten in onCreate by the "stationId" extra, which keys both the database query and the
	 * network request.
	 */
	private String stationId = "";
	private String cityLetter;
	private String cityId ="";
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_info);
		stationNameString = getIntent().getStringExtra("stationName");
		stationId = getIntent().getStringExtra("stationId");		
		cityLetter = Storage.getString(getApplicationContext(), "cityLetter");
		cityId = Storage.getString(getApplicationContext(), "cityId");
		GongJiaoHelpClass.showLoadingDialog(StationInfoActivity.this);
		// setLayout must run before either load path starts, because getOffTimeData and refresh
		// write into the views it looks up.
		setLayout();
		// With no connection (-1), or when off_time is "yes", lines come from the local database;
		// otherwise a TASK_GETSTATIONINFOLIST network task is queued and refresh handles the REF_GETSTATIONINFOLIST
		// reply.
		if (NetUtil.getAPNType(getApplicationContext()) != -1) {
			if(Storage.getString(getApplicationContext(), "off_time").equals("yes")) {
				// The list must exist before MyAsyn starts, since doInBackground appends to it
				// rather than creating it.
				lines = new ArrayList<Line>();
				new MyAsyn().execute(stationId);
			}else{
				// 用WeakHashMap存放参数
				WeakHashMap<String, String> stationParams = new WeakHashMap<String, String>();
				stationParams.put("stationId", stationId);
				// 构建网络请求任务
				Task task = new Task(TaskType.TASK_GETSTATIONINFOLIST, stationParams);
				// 开启网络服务
				NineYaoService service = new NineYaoService();
				service.addNewTask(task);
			}
		}else{
			lines = new ArrayList<Line>();
			new MyAsyn().execute(stationId);
		}
	}
	/**
	 * Loads from the local database: doInBackground fills the outer fields off the UI thread, and
	 * onPostExecute, which runs on the UI thread, passes control to getOffTimeData to update the
	 * views.
	 */
	public class MyAsyn extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			LineStationDAO dao = new LineStationDAO();
			// params[0] is the station id passed to execute; the query is also scoped by the
			// stored city letter.
			linesStationsList = dao.getStationToLine(cityLetter, params[0]);
			LineDAO lineDAO = new LineDAO();
			for (LinesStations linesStations : linesStationsList) {
				// One Line lookup per link, so a station served by 3 lines yields 3 entries, in
				// the order the DAO returned the links.
				Line line = lineDAO.getLineById(cityLetter,linesStations.getLineId() );
				lines.add(line);
			}
			// The result carries nothing; everything needed afterwards is already in the shared
			// fields.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			getOffTimeData(result);
		}
		
	}
	
	/**
	 * Finishes the database path on the UI thread: writes the count (3 lines gives 共有3条线路经过该站),
	 * closes the dialog opened in onCreate and binds the list.
	 */
	public void getOffTimeData(String id) {
		station_line_num.setText("共有" + lines.size() + "条线路经过该站");
		GongJiaoHelpClass.dlg.dismiss();
		MyStationInfoAdapter adapter = new MyStationInfoAdapter(
				getApplicationContext(),
				lines);
		stationListView.setAdapter(adapter);
	}
	//初始化界面实例
	public void setLayout() {

		stationName = (TextView) findViewById(R.id.station_name);
		stationName.setText(stationNameString);

		station_line_num = (TextView) findViewById(R.id.station_line_num);
		
		btn_station_map = (TextView) findViewById(R.id.btn_station_map);
		btn_station_map.setOnClickListener(this);
		
		
		collect_btn = (TextView) findViewById(R.id.collect_btn);
		collect_btn.setOnClickListener(this);
		
		back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		
		btn1 =(Button) findViewById(R.id.station_info_btn1);
		btn1.setOnClickListener(this);
		btn2 =(Button) findViewById(R.id.station_info_btn2);
		btn2.setOnClickListener(this);
		

		stationListView = (ListView) findViewById(R.id.station_info_list);
		// Opening a line passes its id and name to LineInfoActivity with empty origin and
		// destination strings.
		stationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent lineIntent = new Intent(getApplicationContext(), LineInfoActivity.class);
				lineIntent.putExtra("id",lines.get(position).getId());
				lineIntent.putExtra("name",lines.get(position).getName());			
				lineIntent.putExtra("qdString","");
				lineIntent.putExtra("zdString","");
				startActivity(lineIntent);
				ActivityAnimator anim=new ActivityAnimator();
				Method method;
				try {
					// The animation method is found by name at run time; any failure, such as the
					// method being absent, is printed and swallowed, so the new screen still
					// opens, just without the transition.
					method = anim.getClass().getMethod("stackAnimation",Activity.class);
					method.invoke(anim, StationInfoActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		});

	}

	@Override
	public void onClick(View v) {
		ActivityAnimator anim=new ActivityAnimator();
		Intent intent = null;
		Method method;
		switch (v.getId()) {
			// Back closes this screen and plays the reverse transition.
			case R.id.btn_back:
				finish();
				method = null;
				try {
					method = anim.getClass().getMethod("stackBackAnimation",Activity.class);
					method.invoke(anim, StationInfoActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// An existing record for this id and name is reported instead of added, so pressing
			// the button twice still stores one entry.
			case R.id.collect_btn:
				LineAndStationDAO dao = new LineAndStationDAO(getApplicationContext());
				ArrayList<LineAndStation> lineAndStations = dao.findById(stationId, stationNameString);
				
				if(lineAndStations.size()>0){
					Toast.makeText(getApplicationContext(), "您已收藏该站点!", Toast.LENGTH_LONG).show();
				}else{
					LineAndStation lineAndStation = new LineAndStation();
					lineAndStation.setId(stationId);
					lineAndStation.setName(stationNameString);
					// The "station" type marks the saved favourite as a station.
					lineAndStation.setType("station");
					dao.addModel(lineAndStation);
					Toast.makeText(getApplicationContext(), "收藏成功!", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.btn_station_map:
				 // The map needs a connection; with none (-1) the tap does nothing.
				 if (NetUtil.getAPNType(getApplicationContext()) != -1) {
					 intent = new Intent(StationInfoActivity.this, StationMapActivity.class);
					intent.putExtra("stationName", stationNameString);
					startActivity(intent);
					method = null;
					try {
						method = anim.getClass().getMethod("stackAnimation",Activity.class);
						method.invoke(anim, StationInfoActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
				// Starts a route query with this station as the origin (qdString) and an empty
				// destination; the next case does the reverse.
				case R.id.station_info_btn1:
					intent = new Intent(getApplicationContext(), QueryToBusActivity.class);
					intent.putExtra("qdString", stationNameString);
					intent.putExtra("zdString","");
					startActivity(intent);
					method = null;
					try {
						method = anim.getClass().getMethod("stackAnimation",Activity.class);
						method.invoke(anim, StationInfoActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case R.id.station_info_btn2:
					intent = new Intent(getApplicationContext(), QueryToBusActivity.class);
					intent.putExtra("qdString", "");
					intent.putExtra("zdString",stationNameString);
					startActivity(intent);
					method = null;
					try {
						method = anim.getClass().getMethod("stackAnimation",Activity.class);
						method.invoke(anim, StationInfoActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			default:
				break;
		}

	}

	@Override
	public void init() {

	}

	/**
	 * Receives results of queued network tasks; only the station line list reply is handled, and
	 * any other task type is ignored.
	 */
	@Override
	public void refresh(Object... param) {
		if (param[0].equals(TaskType.REF_GETSTATIONINFOLIST)) {
			// A null payload leaves the list empty and the loading dialog showing.
			if (param[1] != null) {
				// The payload is expected to be an ArrayList of Line; it replaces the field so
				// item clicks index the same list the adapter shows.
				lines = (ArrayList<Line>) param[1];
				station_line_num.setText("共有" + lines.size() + "条线路经过该站");
				GongJiaoHelpClass.dlg.dismiss();
				MyStationInfoAdapter adapter = new MyStationInfoAdapter(
						getApplicationContext(),
						lines);
				stationListView.setAdapter(adapter);
			}
		}
	}
	
	/**
	 * The back key finishes with the reverse transition, then still passes the event to the
	 * superclass.
	 */
	@Override  
	 public boolean onKeyDown(int keyCode, KeyEvent event){  
		 Method method = null;
	     if(keyCode==KeyEvent.KEYCODE_BACK){  
	    	finish();
	    	ActivityAnimator anim=new ActivityAnimator();
			try {
				method = anim.getClass().getMethod("stackBackAnimation",Activity.class);
				method.invoke(anim, StationInfoActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
	     }  
	     return super.onKeyDown(keyCode, event);  
	 }
	 
	 @Override    
	 public void onResume() {    
	      super.onResume();    
	      //统计页面    
	      MobclickAgent.onResume(StationInfoActivity.this);   
	 }    
	    
	 @Override    
	 public void onPause() {    
	     super.onPause();    
	     //保存页面    
	     MobclickAgent.onPause(StationInfoActivity.this);    
	 }    

}
