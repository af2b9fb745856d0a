/*
 * Drives the station-search tab. It registers with NineYaoService so network answers arrive
 * through refresh, and it lists nearby stations taken from DemoApplication.poiInfoList. onResume
 * reads the stored city values and shows the nearby block only when the location city contains the
 * chosen city, a network is present and the list is non-empty. Tapping a nearby row queues a
 * station lookup. refresh takes the first returned station whose name contains the field's text,
 * keeps it in stationId and stationName, opens StationInfoActivity and saves it as the latest
 * station. The query button reuses those two fields when the field is not empty.
 */
package com.eldera.gongjiao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.MKPoiInfo;
import com.eldera.gongjiao.DemoApplication;
import com.eldera.gongjiao.IndexViewPagerActivity;
import com.eldera.gongjiao.NearByStationToFragmentMapActivity;
import com.eldera.gongjiao.QueryToStationActivity;
import com.eldera.gongjiao.R;
import com.eldera.gongjiao.StationInfoActivity;
import com.eldera.gongjiao.help.ActivityAnimator;
import com.eldera.gongjiao.help.GongJiaoHelpClass;
import com.eldera.gongjiao.help.Storage;
import com.eldera.gongjiao.http.NetUtil;
import com.eldera.gongjiao.http.NineYaoFragment;
import com.eldera.gongjiao.http.NineYaoService;
import com.eldera.gongjiao.http.Task;
import com.eldera.gongjiao.http.TaskType;
import com.eldera.gongjiao.model.Station;

import java.util.ArrayList;
import java.util.WeakHashMap;

public class StationFragment extends NineYaoFragment implements View.OnClickListener,View.OnFocusChangeListener{


	public StationFragment() {
		super();
	}
	
	private TextView stationNameEditText = null;
	
	private Button query;
	
	private Button map;
	
	/**
	 * Set only in refresh from the matched station; the query button passes it on as the
	 * stationName extra.
	 */
	private String stationName;
	
	private LinearLayout nearByStationLayout;
	
	private LinearLayout nearByStationTopLayout;
	
	/**
	 * Filled from Storage on every resume; cityId goes with each nearby-station lookup.
	 */
	private String cityId = "",cityName = "",locationCityName = "";

	private ArrayList<MKPoiInfo> poiInfoList = new ArrayList<MKPoiInfo>();
	
	/**
	 * Id of the station last matched in refresh; it holds null until a lookup has matched
	 * something.
	 */
	private String stationId;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 将该类放入 NineYaoService 分配任务的数组列表里面，初始化，刷新，销毁，三个方法，需要在该对象里面进行重写
		NineYaoService.addFragment(this);
		View view = inflater.inflate(R.layout.fragment_station_layout, null);
		setLayout(view);
		return view;
	}

	/**
	 * 初始化界面控件并设置点击事件
	 */
	public void setLayout(View view){
		stationNameEditText = (TextView)view.findViewById(R.id.edit_station_text);
		stationNameEditText.setOnClickListener(this);
		
		query = (Button)view.findViewById(R.id.btn_station);
		query.setOnClickListener(this);
		
		map = (Button)view.findViewById(R.id.btn_map);
		map.setOnClickListener(this);
		
		nearByStationLayout = (LinearLayout)view.findViewById(R.id.nearby_station_layout);
		nearByStationTopLayout = (LinearLayout)view.findViewById(R.id.nearby_station_top_layout);
		
	}
	
	
	public void onResume() {
		super.onResume();
		
		// Points at the application's list itself, so the rows reflect whatever that list holds
		// when the tab resumes.
		poiInfoList = DemoApplication.poiInfoList;
		
		cityName = Storage.getString(getActivity(), "cityName");
		cityId = Storage.getString(getActivity(), "cityId");
		locationCityName = Storage.getString(getActivity(), "locationCityName");
		
		/**
		 * 周边站点 
		 */
		if(locationCityName.indexOf(cityName) != -1){
			if(nearByStationTopLayout != null){
				// getAPNType returning -1 is treated as no network: old rows are cleared and the
				// header is hidden.
				if(NetUtil.getAPNType(getActivity()) == -1){
					nearByStationLayout.removeAllViews();
					nearByStationTopLayout.setVisibility(View.GONE);
				}else{
					// A null list leaves the block exactly as it was on the previous resume.
					if(poiInfoList != null){
						if(poiInfoList.size() > 0){
							nearByStationTopLayout.setVisibility(View.VISIBLE);
						
							setPoiLayout();
						}else{
							nearByStationTopLayout.setVisibility(View.GONE);
						}
					}
				}
			}
		}else{
			nearByStationLayout.removeAllViews();
			nearByStationTopLayout.setVisibility(View.GONE);
		}
	}

	
	
	public void setPoiLayout(){
		// Clearing first keeps rows from piling up, since this runs again on every resume.
		nearByStationLayout.removeAllViews();
		for (final MKPoiInfo info : poiInfoList) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_nearby_station, null);
			
			/*
			 * 设置item的监听事件
			 */
			view.setOnClickListener(new View.OnClickListener() {
				
				// A row tap fills the search field, shows the loading dialog and queues
				// TASK_GETSTATIONLIST2 with the name and city id; the answer comes back through refresh.
				public void onClick(View arg0) {
					stationNameEditText.setText(info.name);
					GongJiaoHelpClass.showLoadingDialog(getActivity());
					WeakHashMap<String,String> hm = new WeakHashMap<String, String>();
					hm.put("message", info.name);
					hm.put("city_id", cityId);
					Task task=new Task(TaskType.TASK_GETSTATIONLIST2,hm);
			    	
			    	NineYaoService service=new NineYaoService();
					service.addNewTask(task);
					
				}
			});
			
			TextView name = (TextView) view.findViewById(R.id.nearby_line_name);
			TextView gap = (TextView) view.findViewById(R.id.nearby_line_gap);
			
			name.setText(info.name);
			// The E6 coordinates are millionths of a degree, so dividing by 1e6 gives degrees,
			// e.g. 30657000 becomes 30.657; the int cast then cuts the distance to whole metres,
			// e.g. 152.8 shows as 152米.
			double num = GongJiaoHelpClass.gps2m(IndexViewPagerActivity.lat, IndexViewPagerActivity.lon, 
					info.pt.getLatitudeE6()/1e6, info.pt.getLongitudeE6()/1e6);
			gap.setText((int)num+"米");
			nearByStationLayout.addView(view);
		}
	}

	
	

	
	/**
	 * 监听界面
	 */
	public void onClick(View v) {
		ActivityAnimator anim = new ActivityAnimator();
		switch (v.getId()) {
		case R.id.edit_station_text:
			Intent in = new Intent(getActivity(), QueryToStationActivity.class);
			getActivity().startActivity(in);
			try {
				anim.getClass()
						.getMethod("stackAnimation", Activity.class)
						.invoke(anim, getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case R.id.btn_station:
					// An empty field opens the search screen. Otherwise the station kept by the
					// last refresh is shown, whatever text the field holds now.
					if(stationNameEditText.getText().toString().equals("")){
						Intent in1 = new Intent(getActivity(), QueryToStationActivity.class);
						getActivity().startActivity(in1);
						try {
							anim.getClass()
									.getMethod("stackAnimation", Activity.class)
									.invoke(anim, getActivity());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						Intent in2 = new Intent(getActivity(), StationInfoActivity.class);
						/**
						 * 传入站点的id和名称
						 */
						in2.putExtra("stationId", stationId);
						in2.putExtra("stationName", stationName);
						startActivity(in2);
						try {
							anim.getClass()
									.getMethod("stackAnimation", Activity.class)
									.invoke(anim, getActivity());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
			break;
		case R.id.btn_map:
			Intent in3 = new Intent(getActivity(), NearByStationToFragmentMapActivity.class);
			getActivity().startActivity(in3);
			try {
				anim.getClass()
						.getMethod("stackAnimation", Activity.class)
						.invoke(anim, getActivity());
				} catch (Exception e) {
								e.printStackTrace();
				}
				break;
			
		default:
			break;
		}
	}


	@Override
	public void onFocusChange(View arg0, boolean arg1) {
		
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	/**
	 * Left empty; nothing has to be set up before results arrive.
	 */
	public void init() {
		
	}

	/*
	 * 网络数据返回后的处理
	 */
	@Override
	public void refresh(Object... param) {
		// param[0] carries the result type and param[1] the station list; other result types are
		// ignored.
		if (param[0].equals(TaskType.REF_GETSTATIONLIST2)) {
			if(param[1] != null){
				// dlg is the loading dialog opened by the row tap, so it is dismissed on both
				// branches.
				GongJiaoHelpClass.dlg.dismiss();
				ArrayList<Station> stations = (ArrayList<Station>)param[1];
				String stationName =  stationNameEditText.getText().toString();
				for(Station station : stations){
					// The first station whose name contains the searched text wins, e.g. searching
					// "天府" matches "天府广场", and the loop then stops. If nothing matches, no screen
					// opens.
					if(station.getName().indexOf(stationName) != -1){
						this.stationId = station.getId();
						this.stationName = station.getName();
						Intent in2 = new Intent(getActivity(), StationInfoActivity.class);
						/**
						 * 传入站点的id和名称
						 */
						in2.putExtra("stationId", stationId);
						in2.putExtra("stationName", this.stationName);
						startActivity(in2);
						ActivityAnimator anim = new ActivityAnimator();
						try {
							anim.getClass()
									.getMethod("stackAnimation", Activity.class)
									.invoke(anim, getActivity());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Only a matched station is saved, so a list without a match leaves the
						// previously saved pair in place.
						Storage.saveString(getActivity(), "latelyName", station.getName());
						Storage.saveString(getActivity(), "latelyId", station.getId());
						
						break;
					}
				}
				
			}else{
				GongJiaoHelpClass.dlg.dismiss();
				// A null list means the lookup returned nothing, so the dialog closes and a long
				// toast reports it.
				Toast.makeText(getActivity(), "数据库未找到该站点", Toast.LENGTH_LONG).show();
			}
			
		}
		
	}
	
	
}
