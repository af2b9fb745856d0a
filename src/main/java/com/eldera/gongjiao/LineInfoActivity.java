/*
 * Shows the stops of one bus line in two directions, with the start and end stop names, service
 * hours and fare. The outbound list is stations1 and the return list is stations2. onCreate reads
 * the line id, name and optional start and end stop names from the intent. Data is loaded from the
 * local database by MyAsyn when there is no network or the stored "off_time" flag is "yes";
 * otherwise a network task is queued, and its reply arrives in refresh. Both paths fill line,
 * stations1 and stations2 and then call getOffTimeData, which picks the direction and binds the
 * list. fcString records which list is on screen: getOffTimeData and the direction button set it,
 * and item clicks read it.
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

import com.eldera.gongjiao.adapter.MyLineInfoAdapter;
import com.eldera.gongjiao.db.LineAndStationDAO;
import com.eldera.gongjiao.db.LineDAO;
import com.eldera.gongjiao.db.LineStationDAO;
import com.eldera.gongjiao.db.StationDAO;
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
import com.eldera.gongjiao.model.Station;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.WeakHashMap;

public class LineInfoActivity extends NineYaoActivity implements View.OnClickListener{
	/**
	 * Set by either load path before getOffTimeData reads its periods and price.
	 */
	private Line line;
	/**
	 * Outbound stops in ascending leftOrder; stations2 holds the return stops in ascending
	 * rightOrder. MyAsyn clears both before refilling them, while refresh replaces both lists
	 * outright.
	 */
	private ArrayList<Station> stations1=new ArrayList<Station>();//小站点
	private ArrayList<Station> stations2=new ArrayList<Station>();//小站点
    private TextView btn_line_map;//地图
    private ListView lineInfoListView;
    private Button back;
    private String id;
    private TextView collect_btn;
    private TextView line_name;
    private String lineName;
    private TextView btn_line_fc;
    private TextView qdText;//起点1
    private TextView zdText;//终点2
    private TextView time;//时间
    private String fcString="qu";//返程 qu表示去  fan 表示返程
    private TextView pjText;//票价
    /**
     * Start and end stop names from the intent. When both are empty, getOffTimeData shows the
     * default outbound view.
     */
    private String qdString="";
    private String zdString="";
    /**
     * Passed to every DAO lookup, so the line, links and stations are all read from the same
     * city's data.
     */
    private String cityLetter;
    private String isOffTime="no";
    private String cityId;
    /**
     * Links between this line and its stations; each link may carry a leftOrder, a rightOrder or
     * both.
     */
    private ArrayList<LinesStations> linesStationsList = null; 
    
    /* 从本地数据库加载线路详细数据  */
    public class MyAsyn extends AsyncTask<String, Void, Void> {
    	/**
    	 * Runs off the main thread. It reads the line and its station links for the id in
    	 * params[0], then builds each direction's ordered stop list. It touches no views.
    	 */
    	@Override
    	protected Void doInBackground(String... params) {
    		/**  刷新数据变量  */
    		stations1 .clear();
    		stations2.clear();
            LineDAO lineDAO = new LineDAO();
    		line = lineDAO.getLineById(cityLetter,params[0]);
    		
    		LineStationDAO lineStationDAO = new LineStationDAO();
    		linesStationsList = lineStationDAO.getLineToStation(cityLetter, params[0]);
    		
    		// 组装站点筛选去，返点等;(需要先排序)
    		ArrayList<LinesStations> ls1 = new ArrayList<LinesStations>();
    		// Only links with a leftOrder belong to the outbound direction. A station that has
    		// both orders ends up in both lists.
    		for(LinesStations ls : linesStationsList) {
    			if(ls.getLeftOrder()!=null){
    				ls1.add(ls);
    			}
    		}
    		/* 排序  */
    		for(int i=0; i<ls1.size() - 1; i++) {
    			for(int j=0; j<ls1.size() - i - 1; j++) {
    				if(Integer.parseInt(ls1.get(j).getLeftOrder()) > Integer.parseInt(ls1.get(j+1).getLeftOrder())) {
    					LinesStations l = ls1.get(j);
    					ls1.set(j, ls1.get(j+1));
    					ls1.set(j+1, l);
    				}
    			}
    		}
    		/* 将station组装  */
    		for(LinesStations ls : ls1) {
    			if(ls.getLeftOrder()!=null){
    				StationDAO stationDAO = new StationDAO();
    				// One lookup per stop, in sorted order, so a list position matches the order
    				// of stops along the route.
    				Station station = stationDAO.getStationById(cityLetter, ls.getStationId());
    				stations1.add(station);
    			}
    		}
    		
    		ArrayList<LinesStations> ls2 = new ArrayList<LinesStations>();
    		for(LinesStations ls : linesStationsList) {
    			// Repeats the same filter, sort and lookup for the return direction, keyed on
    			// rightOrder.
    			if(ls.getRightOrder()!=null){
    				ls2.add(ls);
    			}
    		}
    		/* 排序  */
    		for(int i=0; i<ls2.size() - 1; i++) {
    			for(int j=0; j<ls2.size() - i - 1; j++) {
    				if(Integer.parseInt(ls2.get(j).getRightOrder()) > Integer.parseInt(ls2.get(j+1).getRightOrder())) {
    					LinesStations l = ls2.get(j);
    					ls2.set(j, ls2.get(j+1));
    					ls2.set(j+1, l);
    				}
    			}
    		}
    		/* 将station组装  */
    		for(LinesStations ls : ls2) {
    			if(ls.getRightOrder()!=null){
    				StationDAO stationDAO = new StationDAO();
    				Station station = stationDAO.getStationById(cityLetter, ls.getStationId());
    				stations2.add(station);
    			}
    		}
    		
    		
    		return null;
    	}

    	@Override
    	protected void onPostExecute(Void result) {
    		super.onPostExecute(result);
    		getOffTimeData();
    	}
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_info);
		id=getIntent().getStringExtra("id");
		lineName=getIntent().getStringExtra("name");
		qdString=getIntent().getStringExtra("qdString");
		zdString=getIntent().getStringExtra("zdString");
		
		//当前页面数据加载逻辑处理
		//1、 判断环境  
		cityLetter=Storage.getString(getApplicationContext(), "cityLetter");
		cityId=Storage.getString(getApplicationContext(), "cityId");
		// The dialog opened here is closed once data is shown in getOffTimeData.
		GongJiaoHelpClass.showLoadingDialog(this);
    	// Views are looked up before loading starts, so getOffTimeData finds them when results
    	// arrive.
    	setLayout();
		  //2、判断是否设置离线data
		    if(NetUtil.getAPNType(getApplicationContext())==-1){
		    	isOffTime="yes";
		    	new MyAsyn().execute(id);
		    }else{
				// Even with a connection, a stored "off_time" of "yes" forces the local database
				// path.
				if(Storage.getString(getApplicationContext(), "off_time").equals("yes")){//有网络，但设置了离线数据
					isOffTime="yes";
					new MyAsyn().execute(id);
				}else{
					isOffTime="no";
					  //3.网络下载
				    WeakHashMap<String, String> hm = new WeakHashMap<String, String>();
					hm.put("id", id);
				    Task task=new Task(TaskType.TASK_GETLINEINFOLIST, hm);
				    NineYaoService service = new NineYaoService();
		    	    service.addNewTask(task);
				}
		    }
	}
	
	/**
	 * Finds the views and wires the click handlers. A tapped list item opens StationInfoActivity
	 * with that stop's id and name.
	 */
	public void setLayout(){
		back=(Button)findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		lineInfoListView=(ListView)findViewById(R.id.line_info_list);
		lineInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes the list that fcString names, so the two must agree or the wrong
				// stop is opened.
				if(fcString.equals("qu")){
					Intent in2=new Intent(getApplicationContext(),StationInfoActivity.class);
					in2.putExtra("stationId", stations1.get(position).getId());
					in2.putExtra("stationName", stations1.get(position).getName());
					startActivity(in2);
					ActivityAnimator anim=new ActivityAnimator();
					try {
						// The transition is looked up on ActivityAnimator by reflection. Any
						// failure is only printed, and the new screen still opens.
						Method method=anim.getClass().getMethod("stackAnimation", new Class[]{Activity.class});
						method.invoke(anim, new Object[]{LineInfoActivity.this});
					} catch (Exception e) {

						e.printStackTrace();
					}
				}else{
					Intent in2=new Intent(getApplicationContext(),StationInfoActivity.class);
					in2.putExtra("stationId", stations2.get(position).getId());
					in2.putExtra("stationName", stations2.get(position).getName());
					startActivity(in2);
					ActivityAnimator anim=new ActivityAnimator();
					try {
						Method method=anim.getClass().getMethod("stackAnimation", new Class[]{Activity.class});
						method.invoke(anim, new Object[]{LineInfoActivity.this});
					} catch (Exception e) {

						e.printStackTrace();
					}
				}
			}
		});
		line_name=(TextView)findViewById(R.id.line_name);
		line_name.setText(lineName);
		btn_line_map=(TextView)findViewById(R.id.btn_line_map);
		btn_line_fc=(TextView)findViewById(R.id.btn_line_fc);
		btn_line_map.setOnClickListener(this);
		btn_line_fc.setOnClickListener(this);
		collect_btn=(TextView)findViewById(R.id.collect_btn);
		collect_btn.setOnClickListener(this);
		qdText=(TextView)findViewById(R.id.qd_text);
		zdText=(TextView)findViewById(R.id.zd_text);
		time=(TextView)findViewById(R.id.time);
		pjText=(TextView)findViewById(R.id.piaojia);
	}
	
	
	/**
	 * Chooses which direction to show, then fills the header, the times, the fare and the list.
	 */
	public void getOffTimeData(){
		// With no start or end name given, the outbound list is shown without scrolling.
		if(qdString.equals("")&&zdString.equals("")){//默认去方向
			qdText.setText(stations1.get(0).getName());
			zdText.setText(stations1.get(stations1.size()-1).getName());
			if(line.getLeft_period()==null){
				time.setText("早晚时间:未知");
			}else{				
				time.setText("早晚时间:"+line.getLeft_period());
			}
			if(line.getPrice()==null){
				pjText.setText("票价:未知");
			}else{
				pjText.setText(line.getPrice());

			}
			GongJiaoHelpClass.dlg.dismiss();
			MyLineInfoAdapter lineInfoAdapter=new MyLineInfoAdapter(getApplicationContext(), stations1, qdString, zdString);
			lineInfoListView.setAdapter(lineInfoAdapter);
			// The direction button is hidden when the line has no return stops.
			if(stations2.size()<=0){
				btn_line_fc.setVisibility(View.GONE);//返程方向按钮
			}else{
				btn_line_fc.setVisibility(View.VISIBLE);
			}
		}else{//指定了起点或终点
			// Each flag becomes "ok" once its name is found among the outbound stops.
			String k1="no";
			String k2="no";
			ArrayList<Station> stations=new  ArrayList<Station>();
			// A name not given stands for that end of the line: the first stop for the start,
			// the last for the end.
			for(Station s:stations1){
				if(s.getName().equals(qdString)||qdString.equals("")){
					k1="ok";
				}
				if(s.getName().equals(zdString)||zdString.equals("")){
					k2="ok";
				}
			}
			// Example with outbound stops A,B,C,D: start B and end D give qdIndex 1 and zdIndex 3,
			// so the outbound list is chosen. Start D and end B give 3 and 1, so the return list
			// is chosen. If either name is missing from the outbound stops, both indices stay 0;
			// since 0 is not less than 0, the return list is used whenever it exists.
			int qdIndex=0;
			int zdIndex=0;
			if(k1.equals("ok")&&k2.equals("ok")){//如果在去程方向中找到
				//进一步判断确定区间然后赋值
				for(int i=0;i<stations1.size();i++){
					Station ss=stations1.get(i);
					if(ss.getName().equals(qdString)){
						qdIndex=i;
					}
					if(ss.getName().equals(zdString)||zdString.equals("")){
						zdIndex=i;
					}
				}
			}
			// The outbound list when the start comes before the end there, or when the line has no
			// return stops.
			if(qdIndex<zdIndex||stations2.size()<=0){//说明起点前终点后
				stations=stations1;
				fcString="qu";
			}else{
				// Otherwise the return list is shown and the indices come from stations2. A name
				// that is not found there leaves its index at 0.
				qdIndex=0;
				zdIndex=0;
				stations=stations2;
				fcString="fan";
				for(int j=0;j<stations2.size();j++){
					Station ss=stations2.get(j);
					if(ss.getName().equals(qdString)){
						qdIndex=j;
					}
					if(ss.getName().equals(zdString)){
						zdIndex=j;
					}
				}
			}

			// The header shows the two ends of the chosen list, not the names passed in.
			qdText.setText(stations.get(0).getName());
			zdText.setText(stations.get(stations.size()-1).getName());
			// The times of the direction shown, as the direction toggle does.
			String period = fcString.equals("qu") ? line.getLeft_period() : line.getRight_period();
			if(period==null){
				time.setText("早晚时间:未知");
			}else{				
				time.setText("早晚时间:"+period);
			}
			if(line.getPrice()==null){
				pjText.setText("票价:未知");
			}else{
				pjText.setText(line.getPrice());

			}
			GongJiaoHelpClass.dlg.dismiss();
			MyLineInfoAdapter lineInfoAdapter=new MyLineInfoAdapter(getApplicationContext(), stations, qdString, zdString);
			lineInfoListView.setAdapter(lineInfoAdapter);
			if(fcString.equals("qu")){
				if(stations2.size()<=0){
					btn_line_fc.setVisibility(View.GONE);//返程方向按钮
				}else{
					btn_line_fc.setVisibility(View.VISIBLE);
				}
			  // The outbound list scrolls to the start stop, while the return list scrolls to
			  // zdIndex.
			  lineInfoListView.setSelection(qdIndex);
			}else{
				if(stations2.size()<=0){
					btn_line_fc.setVisibility(View.GONE);//返程方向按钮
				}else{
					btn_line_fc.setVisibility(View.VISIBLE);
				}
			 lineInfoListView.setSelection(zdIndex);
			}
			
		}
	}
		
		
	
	@Override
	public void init() {

	}

	/**
	 * Network callback. param[0] is the reply type and param[1] the JSON text; the line and both
	 * stop lists are parsed from that one string. A null reply leaves the dialog open and nothing
	 * is shown.
	 */
	@Override
	public void refresh(Object... param) {
		if (param[0].equals(TaskType.REF_GETLINEINFOLIST)) {
			if (param[1]!=null) {
				String jsonString=param[1].toString();
				line=GongJiaoHelpClass.parseLineInfoToJson(jsonString);
				stations1=GongJiaoHelpClass.parseLineInfoToJson2(jsonString);
				stations2=GongJiaoHelpClass.parseLineInfoToJson3(jsonString);
				GongJiaoHelpClass.dlg.dismiss();
				getOffTimeData();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishes first, then plays the back transition found by reflection.
		case R.id.btn_back:
			finish();
			ActivityAnimator anim2=new ActivityAnimator();
			try {
				Method method=anim2.getClass().getMethod("stackBackAnimation", new Class[]{Activity.class});
				method.invoke(anim2, new Object[]{LineInfoActivity.this});
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_line_map:
			// The map opens only when a connection is reported; otherwise the tap does nothing.
			if(NetUtil.getAPNType(getApplicationContext())!=-1){
			Intent in=new Intent(LineInfoActivity.this,MapActivity.class);
	    	in.putExtra("lineName", lineName);
	    	startActivity(in);
				ActivityAnimator anim=new ActivityAnimator();
				try {
					Method method=anim.getClass().getMethod("stackAnimation", new Class[]{Activity.class});
					method.invoke(anim, new Object[]{LineInfoActivity.this});
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
			break;
		case R.id.btn_line_fc:
			// Toggles between the two lists. Switching to the return list needs return stops, or a
			// toast is shown and fcString stays "qu". Switching back to outbound has no such
			// check. The toggle does not scroll the list.
			if(fcString.equals("qu")){
				if(stations2.size()>0){
					fcString="fan";
					qdText.setText(stations2.get(0).getName());
					zdText.setText(stations2.get(stations2.size()-1).getName());
					if(line.getRight_period()==null){
						time.setText("早晚时间:未知");
					}else{				
						time.setText("早晚时间:"+line.getRight_period());
					}
					if(line.getPrice()==null){
						pjText.setText("票价:未知");
					}else{
						pjText.setText(line.getPrice());

					}
					MyLineInfoAdapter lineInfoAdapter=new MyLineInfoAdapter(getApplicationContext(), stations2, qdString, zdString);
					lineInfoListView.setAdapter(lineInfoAdapter);
				}else{
					Toast.makeText(getApplicationContext(), "该线路没有返程", Toast.LENGTH_LONG).show();
				}
				
			}else{
				fcString="qu";
				qdText.setText(stations1.get(0).getName());
				zdText.setText(stations1.get(stations1.size()-1).getName());
				if(line.getLeft_period()==null){
					time.setText("早晚时间:未知");
				}else{				
					time.setText("早晚时间:"+line.getLeft_period());
				}
				if(line.getPrice()==null){
					pjText.setText("票价:未知");
				}else{
					pjText.setText(line.getPrice());

				}
				MyLineInfoAdapter lineInfoAdapter=new MyLineInfoAdapter(getApplicationContext(), stations1, qdString, zdString);
				lineInfoListView.setAdapter(lineInfoAdapter);
			}
			break;
		case R.id.collect_btn:
			// Saves the line as a favourite only when no entry with this id and name exists yet,
			// so repeated taps add no duplicates.
			LineAndStationDAO dao=new LineAndStationDAO(getApplicationContext());
			ArrayList<LineAndStation> lineAndStationa=dao.findById(id,lineName);
			if(lineAndStationa.size()>0){
				Toast.makeText(getApplicationContext(), "您已收藏该线路!", Toast.LENGTH_LONG).show();
			}else{
				LineAndStation lineAndStation=new LineAndStation();
				lineAndStation.setId(id);
				lineAndStation.setName(lineName);
				lineAndStation.setType("line");
				dao.addModel(lineAndStation);
				Toast.makeText(getApplicationContext(), "收藏成功!", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
if(keyCode == KeyEvent.KEYCODE_BACK) //按下的如果是BACK
{   
	finish();
	ActivityAnimator anim=new ActivityAnimator();
	try {
		Method method=anim.getClass().getMethod("stackBackAnimation", new Class[]{Activity.class});
		method.invoke(anim, new Object[]{LineInfoActivity.this});
	} catch (Exception e) {

		e.printStackTrace();
	}
}
return super.onKeyDown(keyCode, event);
}
	@Override
	public void onResume() {
		super.onResume();
		 // The Umeng session is paired: resumed here and paused in onPause.
		 MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		 MobclickAgent.onPause(this);
	}

}
