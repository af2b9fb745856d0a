/*
 * Shows one chosen transit plan on an AMap map and as a step list, and lets the user favourite it,
 * share it and switch arrival alerts on or off. onCreate reads the start name, end name and plan
 * index from the intent and calls init(). A worker thread then waits 500 ms and posts to
 * notifyHandler, which on the main thread takes the path from the static lists in
 * BusExchangeListActivity, draws it, slides the detail panel open and fills in the summary text.
 * Favourites are kept through Collect_Bus_Exchange_DAO, keyed by the start and end names. Sharing
 * needs the city's pinyin, which MyAsyn looks up from a city list when Storage has none.
 */
package com.eldera.gongjiao;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.WalkStep;
import com.eldera.android.gj_query.adapter.MyBusExchangeInfoAdapter;
import com.eldera.android.gj_query.db.Collect_Bus_Exchange_DAO;
import com.eldera.android.gj_query.help.AnalysisJsonUtil;
import com.eldera.android.gj_query.help.BaseActivity;
import com.eldera.android.gj_query.help.GbbHelpClass;
import com.eldera.android.gj_query.help.ShareExchangeListener;
import com.eldera.android.gj_query.help.ShareUtil;
import com.eldera.android.gj_query.help.Storage;
import com.eldera.android.gj_query.model.BusExchangeModel;
import com.eldera.android.gj_query.model.City;
import com.eldera.android.gj_query.model.Collect_Bus_Exchange;
import com.umeng.socialize.media.UMImage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class BusExchangeInfoActivity extends BaseActivity implements
		AMap.OnMarkerClickListener, AMap.OnMapClickListener,
		AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter {
	private AMap aMap;
	private MapView mapView;
	/**
	 * Start name from the "qd" extra. zdString below holds the end name from "zd". Both key the
	 * favourite record and the share URL.
	 */
	private String qdString="";
	private String zdString="";
	private String city_Name="";
	private String city_pinying="";
	private Collect_Bus_Exchange_DAO dao=null;
	private TextView lines;
	private TextView info;
	private TextView collect_btn;
	private TextView lines2;
	private TextView info2;
	private TextView collect_btn2;
	private LinearLayout handleStock;
	private LinearLayout handleStock2;
	private LinearLayout div;
	/**
	 * Last favourite record read from the DAO. A click re-reads it before toggling, so it never
	 * decides the toggle alone.
	 */
	private Collect_Bus_Exchange bus_Exchange;
	/**
	 * Line names joined with arrows by setLinesInfo and used as the share text. It stays empty
	 * until notifyHandler has run.
	 */
	private String linesString="";
	private Button notify_btn;
	private ListView contentStock;
	/**
	 * Position in BusExchangeListActivity.transitRouteLines of the plan to show. It stays 0 when
	 * the "index" extra is missing or empty.
	 */
	private int index=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_bus_info);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		dao=new Collect_Bus_Exchange_DAO(getApplicationContext());
		city_Name=Storage.getString(getApplicationContext(), "city_Name");
		city_pinying=Storage.getString(getApplicationContext(), "city_pinying");
		String index_string=getIntent().getStringExtra("index");
		qdString=getIntent().getStringExtra("qd");
		zdString=getIntent().getStringExtra("zd");
		if(index_string!=null&&!index_string.equals(""))
			index=Integer.parseInt(index_string);
		init();
		// The route is drawn 500 ms later. The worker only sends a message, so the map and views
		// are touched on the main thread, where notifyHandler was created.
		new Thread(){
			public void run() {
				super.run();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				notifyHandler.sendEmptyMessage(0);
			};
		}.start();
		// If this start and end pair is already saved, the filled icon is shown; otherwise the
		// layout's own icon stays.
		bus_Exchange=dao.findByName(qdString, zdString);
		if(bus_Exchange!=null){
			setCollectBtn(R.drawable.collect_btn2);
		}
	}
	
	
	
	/**
	 * 重置收藏按钮图标
	 * @param id
	 */
	private void setCollectBtn(int id) {
		// setCompoundDrawables uses the drawable's bounds as they are, so they are set to its
		// natural size first. The same icon goes on both panels' buttons so they agree.
		Drawable d = getResources().getDrawable(id);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		collect_btn.setCompoundDrawables(null, d, null, null);
		collect_btn2.setCompoundDrawables(null, d, null, null);
	}



	@Override
	public void initLayout() {
		// The map is fetched once, and the listeners are registered only at that moment.
		if (aMap == null) {
			aMap = mapView.getMap();
			registerListener();
		}
		TextView qd=(TextView) findViewById(R.id.qd);
		TextView zd=(TextView) findViewById(R.id.zd);
		qd.setText(qdString);
		zd.setText(zdString);
		lines=(TextView) findViewById(R.id.lines);
		info=(TextView) findViewById(R.id.info);
		lines2=(TextView) findViewById(R.id.lines2);
		info2=(TextView) findViewById(R.id.info2);
		contentStock=(ListView) findViewById(R.id.contentStock);
		collect_btn=(TextView) findViewById(R.id.collect_btn);
		collect_btn2=(TextView) findViewById(R.id.collect_btn2);
		handleStock=(LinearLayout) findViewById(R.id.handleStock);
		handleStock2=(LinearLayout) findViewById(R.id.handleStock2);
		//预先测量高度，供展开/收起动画使用
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		handleStock.measure(w, h); 
		div=(LinearLayout) findViewById(R.id.div);
		div.measure(w, h); 
		notify_btn=(Button) findViewById(R.id.notify_btn);
		//初始化显示开启到站通知还是关闭到站通知
		if(Storage.getString(getApplicationContext(), "is_notify").equals("true")){
			notify_btn.setText("关闭到站提醒");
			notify_btn.setTextColor(getResources().getColor(R.color.lan));
		}else{
			notify_btn.setText("开启到站提醒");
			notify_btn.setTextColor(getResources().getColor(R.color.black));
		}
		
	}

	/**
	 * 注册监听
	 */
	private void registerListener() {
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
	}

	@Override
	public void initListener() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.mbutton).setOnClickListener(this);
		findViewById(R.id.mbutton2).setOnClickListener(this);
		collect_btn.setOnClickListener(this);
		findViewById(R.id.share_btn).setOnClickListener(this);
		collect_btn2.setOnClickListener(this);
		findViewById(R.id.share_btn2).setOnClickListener(this);
		notify_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The two collect buttons and the two share buttons act the same, one set on each panel.
		// mbutton collapses the details and mbutton2 expands them.
		switch (v.getId()) {
		case R.id.back_btn:
			backAnimActivity();
			break;
		case R.id.mbutton:
			close();
			break;
		case R.id.collect_btn://收藏
			// The DAO is queried again so the toggle follows what is stored now. It adds the pair
			// when none is found and deletes it otherwise, then swaps the icon on both panels.
			bus_Exchange=dao.findByName(qdString, zdString);
			if(bus_Exchange==null){
				Collect_Bus_Exchange exchange=new Collect_Bus_Exchange(qdString,zdString);
				dao.addModel(exchange);
				setCollectBtn(R.drawable.collect_btn2);
				ShowToast("添加收藏成功!");
			}else{
				dao.deleteModel(qdString, zdString);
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
			bus_Exchange=dao.findByName(qdString, zdString);
			if(bus_Exchange==null){
				Collect_Bus_Exchange exchange=new Collect_Bus_Exchange(qdString,zdString);
				dao.addModel(exchange);
				setCollectBtn(R.drawable.collect_btn2);
				ShowToast("添加收藏成功!");
			}else{
				dao.deleteModel(qdString, zdString);
				setCollectBtn(R.drawable.collect_btn);
				ShowToast("取消收藏成功!");
			}
			break;
		case R.id.share_btn2:
			addShare();
			break;
		case R.id.notify_btn://开启或关闭到站提醒
			// Flips the global "is_notify" flag in Storage rather than a per-route setting, and
			// updates the label and colour to match.
			if(Storage.getString(getApplicationContext(), "is_notify").equals("true")){
				Storage.saveString(getApplicationContext(), "is_notify", "false");
				notify_btn.setText("开启到站提醒");
				notify_btn.setTextColor(getResources().getColor(R.color.black));
			}else{
				Storage.saveString(getApplicationContext(), "is_notify", "true");
				notify_btn.setText("关闭到站提醒");
				notify_btn.setTextColor(getResources().getColor(R.color.lan));
			}
			break;
		}
	}
	
	/**
	 * 分享
	 */
	private void addShare() {
		// The content is the joined line names and the title is city, start and end. When the
		// pinyin is unknown, a loading dialog is shown and MyAsyn resolves the pinyin and shares
		// instead.
		String content="换乘方案:"+linesString;
		String title=city_Name+"从"+qdString+"到"+zdString;
		if(city_pinying.equals("")){
			showLoadingDialog(this, "请稍等...");
			new MyAsyn(content, title).execute();
			return;
		}
		String url="";
		try {
			// Start and end are URL-encoded as UTF-8 into the k1 and k2 query parameters. If
			// encoding throws, url is left as an empty string.
			url="http://m.gongjiao.com/"+city_pinying+"/search?k1="+URLEncoder.encode(qdString,"UTF-8")+
					"&k2="+URLEncoder.encode(zdString,"UTF-8")+"&type=transfer";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		  UMImage mUMImgBitmap = new UMImage(getApplicationContext(),
				  R.drawable.ic_launcher);
		ShareUtil.addShare(this, title, content, url,mUMImgBitmap,
				new ShareExchangeListener(this,qdString,zdString));
	}

	/**
	 * Returning null from both adapter methods leaves the map with its default info window.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {
		
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		return false;
	}

	/**
	 * 打开详情
	 */
	private void open() {
		// div starts shifted down by the measured difference and slides up to its place over 500
		// ms. With fillAfter off, it stays at its layout position afterwards.
		TranslateAnimation translateAnimation2 = new TranslateAnimation(0, 0,div.getMeasuredHeight()-handleStock.getMeasuredHeight(), 0);
        translateAnimation2.setFillAfter(false);
        translateAnimation2.setDuration(500);
        div.startAnimation(translateAnimation2);
		handleStock2.setVisibility(View.GONE);
		div.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 关闭详情
	 */
	private void close() {
		// Slides div down by the same difference. The listener hides div when the animation starts
		// and shows the collapsed bar handleStock2 only when it ends.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,0, div.getMeasuredHeight()-handleStock.getMeasuredHeight());
        translateAnimation.setFillAfter(false);
        translateAnimation.setDuration(500);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			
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
        div.startAnimation(translateAnimation);
	}

	@Override
	public void onMapClick(LatLng arg0) {
		
	}
	private Handler notifyHandler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// index must be within the static transitRouteLines list, or get throws. The start and
			// end points come from the same static busRouteResult.
			BusPath busPath=BusExchangeListActivity.transitRouteLines.get(index);
			BusRouteOverlay routeOverlay = new BusRouteOverlay(
					BusExchangeInfoActivity.this, aMap, busPath,
					BusExchangeListActivity.busRouteResult.getStartPos(), BusExchangeListActivity.busRouteResult.getTargetPos());
			// removeFromMap runs before addToMap so that drawing again does not stack overlays.
			// zoomToSpan then fits the camera to the route.
			routeOverlay.removeFromMap();
			routeOverlay.addToMap();
			routeOverlay.zoomToSpan();
			open();
			setLinesInfo(busPath);
		};
	};
	/**
	 * 设置线路详情信息
	 * @param busPath
	 */
	private void setLinesInfo(BusPath busPath){
		String infoString=null;
		int num=0;
		// Each BusStep adds one "walk" row for each of its walking sub-steps, then one "bus" row
		// if it has a bus line. Line names are collected and their pass-station counts summed; for
		// example, lines A with 5 stops and B with 3 give "A→B" and "8站".
		List<BusStep> list=busPath.getSteps();
		ArrayList<String>lines=new ArrayList<String>();
		List<BusExchangeModel>busExchangeModels=new ArrayList<BusExchangeModel>();
		for(int i=0;i<list.size();i++){
			BusStep segment= list.get(i);
			List<WalkStep> walkSteps=segment.getWalk().getSteps();
			for(WalkStep step:walkSteps){
				BusExchangeModel busExchangeModel=new BusExchangeModel("walk",step.getInstruction());
				busExchangeModels.add(busExchangeModel);
			}
			if(segment.getBusLine()!=null){
				BusExchangeModel busExchangeModel=new BusExchangeModel("bus","乘坐"+segment.getBusLine().getBusLineName()+"到"+segment.getBusLine().getArrivalBusStation().getBusStationName());
				busExchangeModels.add(busExchangeModel);
				lines.add(segment.getBusLine().getBusLineName());
				num+=segment.getBusLine().getPassStationNum();
			}
		}
		for(int i=0;i<lines.size();i++){
			if(i==lines.size()-1)
				linesString+=lines.get(i);
			else
				linesString+=(lines.get(i)+"→");
		}
		// Walking metres become kilometres truncated to one decimal: 1234 m gives 1.234 × 10 =
		// 12.34, floored to 12, then 1.2. The duration is passed to GbbHelpClass.dateDiff as an
		// int.
		infoString=GbbHelpClass.dateDiff((int)busPath.getDuration())+"  |  "+num+"站  |  "+"步行"+Math.floor(busPath.getWalkDistance()/1000f*10.0)/10+"千米";
		this.lines.setText(linesString);
		info.setText(infoString);
		lines2.setText(linesString);
		info2.setText(infoString);
		MyBusExchangeInfoAdapter adapter=new MyBusExchangeInfoAdapter(getApplicationContext(),busExchangeModels);
		contentStock.setAdapter(adapter);
	}
	
	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		// MapView needs the activity's pause, resume, destroy and save-state calls forwarded so
		// the map follows the activity lifecycle.
		mapView.onPause();
		super.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume() {
		mapView.onResume();
		super.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back plays the exit animation through backAnimActivity. Every key, back included,
		// returns false.
		case KeyEvent.KEYCODE_BACK:
			backAnimActivity();
			break;
		}
		return false;
	}
	
	
	/**
	 * Loads cities off the main thread and then finishes the share begun in addShare, using the
	 * content and title captured at construction.
	 */
	public class MyAsyn extends AsyncTask<Void, Void, ArrayList<City>> {
		private String content;
		private String title;
		public MyAsyn(String content,String title) {
			this.content=content;
			this.title=title;
		}

		@Override
		protected ArrayList<City> doInBackground(Void... params) {
			// Parses the "city.txt" list through AnalysisJsonUtil in the background.
			return AnalysisJsonUtil.getCitys(getApplicationContext(),"city.txt");
		}

		// 后台处理完成之后。会调用该方法，该方法运行在UI线程
		@Override
		protected void onPostExecute(ArrayList<City> citys) {
			super.onPostExecute(citys);
			String city_pinying="";
			// Takes the first city whose name occurs inside city_Name. If none matches, an empty
			// pinyin is stored and used in the URL.
			for (City city : citys) {
				if(city_Name.indexOf(city.getName())!=-1){
					city_pinying=city.getLetter();
					break;
				}
			}
			dlg.dismiss();
			// The local variable hides the field, so only Storage gets the pinyin. A later visit
			// reads it from Storage in onCreate and can skip this lookup.
			Storage.saveString(getApplicationContext(), "city_pinying", city_pinying);
			String url="";
			try {
				url="http://m.gongjiao.com/"+city_pinying+"/search?k1="+URLEncoder.encode(qdString,"UTF-8")+
						"&k2="+URLEncoder.encode(zdString,"UTF-8")+"&type=transfer";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			  UMImage mUMImgBitmap = new UMImage(getApplicationContext(),
					  R.drawable.ic_launcher);
			ShareUtil.addShare(BusExchangeInfoActivity.this, title, content, url,mUMImgBitmap,
					new ShareExchangeListener(BusExchangeInfoActivity.this,qdString,zdString));
		}
	}


}
