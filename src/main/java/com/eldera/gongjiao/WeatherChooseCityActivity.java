/*
 * Lets the user pick a city from a two-level list, provinces then their cities, both parsed from
 * the bundled city.txt, and saves that city's current weather as a new entry. When a located-city
 * name is stored, a "定位城市" group is put first. It holds the first city whose name occurs in the
 * stored name, or a city with empty fields if none does. Tapping a city not yet saved shows a
 * loading dialog and queues a weather task. The reply comes back through refresh, which builds an
 * AddWeather row, stores it through the DAO and closes the screen. The cityName and cityId fields
 * carry the tapped city from the click to refresh.
 */
package com.eldera.gongjiao;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldera.gongjiao.db.AddWeatherDAO;
import com.eldera.gongjiao.help.ActivityAnimator;
import com.eldera.gongjiao.help.GongJiaoHelpClass;
import com.eldera.gongjiao.help.Storage;
import com.eldera.gongjiao.http.NineYaoActivity;
import com.eldera.gongjiao.http.NineYaoService;
import com.eldera.gongjiao.http.Task;
import com.eldera.gongjiao.http.TaskType;
import com.eldera.gongjiao.model.AddWeather;
import com.eldera.gongjiao.model.City;
import com.eldera.gongjiao.model.Province;
import com.eldera.gongjiao.model.Realtime;
import com.eldera.gongjiao.model.TimeIntervalWeather;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * 选择要添加天气的城市
 *
 */
public class WeatherChooseCityActivity extends NineYaoActivity implements View.OnClickListener{
	private ExpandableListView expandableListView;
	private Button back = null;
	private TextView city_text;
	private ArrayList<Province> generalsTypes = null;			//父分类项
	private ArrayList<ArrayList<City>> generals = null;			//子分类项
	private ExpandableListAdapter adapter = null;				//设置数据源适配器
	/**
	 * Set on each child click and read back in refresh, so they always describe the most recent
	 * tap; a second tap before the reply arrives replaces them.
	 */
	private String cityName = "";
	private String cityId = "";
	private AddWeatherDAO dao = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choose_city);
		dao = new AddWeatherDAO(getApplicationContext());
		city_text = (TextView) findViewById(R.id.city_text);
		back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(this);
		
		//得到一级或父节点
		generalsTypes = GongJiaoHelpClass.parseCityToJsonToProvince(this,"city.txt");
		//得到二级子节点
		generals = GongJiaoHelpClass.parseCityToJsonToCity(this,"city.txt");
		//判断用户当前定位是否能看到天气
		String locationCityName = Storage.getString(getApplicationContext(), "locationCityName");
		// An empty stored name means no location fix yet. Otherwise the located city gets a group
		// of its own at the top of the list.
		if(!locationCityName.equals("")){ // 定位到了
			String cityId = "";
			String name = "";
			String letter = "";
			// The break leaves both loops, so the first match in list order is kept.
			located:
			for(ArrayList<City> citys : generals){
				for(City city : citys){
					// A substring test on the stored name: a stored "北京市" would match a city named
					// "北京".
					if(locationCityName.indexOf(city.getName()) != -1){
						cityId = city.getId();
						name = city.getName();
						letter = city.getLetter();
						break located;
					}
				}
			}
			// Built even when nothing matched, so the located group can hold a city with empty id,
			// name and letter.
			City city = new City();
			city.setId(cityId);
			city.setName(name);
			city.setLetter(letter);
			Province locatedGroup = new Province();
			locatedGroup.setName("定位城市");
			// Both lists get their new entry at index 0 so that group positions stay aligned; the
			// adapter and the click handler index generalsTypes and generals in parallel.
			generalsTypes.add(0, locatedGroup);
			ArrayList<City> locatedCitys = new ArrayList<City>();
			locatedCitys.add(city);
			generals.add(0, locatedCitys);
			city_text.setText(locationCityName);
		}else{ // 定位中
			city_text.setText("正在定位...");
		}
		
		//设置二级列表适配器
		
		adapter = new BaseExpandableListAdapter(){

			@Override
			public int getGroupCount() {
				return generalsTypes.size();
			}

			@Override
			public Object getGroup(int groupPosition) {
				String decodeName = "";
				try {
					// Names are URL-decoded for display, and UTF-8 is always supported, so the
					// catch should not run; if it did, the group would show an empty string.
					decodeName = URLDecoder.decode(generalsTypes.get(groupPosition).getName(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return decodeName;
			}

			@Override
			public long getGroupId(int groupPosition) {
				// Ids are just positions, which stay valid because both lists are fixed once the
				// adapter is built.
				return groupPosition;
			}

			@Override
			public int getChildrenCount(int groupPosition) {
				return generals.get(groupPosition).size();
			}

			@Override
			public Object getChild(int groupPosition, int childPosition) {
				String decodeName = "";
				try {
					decodeName = URLDecoder.decode(generals.get(groupPosition).get(childPosition).getName(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				return decodeName;
			}

			@Override
			public long getChildId(int groupPosition, int childPosition) {
				return childPosition;
			}

			@Override
			public boolean hasStableIds() {
				return true;
			}

			@Override
			public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
				// A fresh row is inflated on every call and convertView is ignored; the arrow
				// drawable switches with the expanded state.
				View rowView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_fu_layout,null);  //获取父项视图
				TextView textView = (TextView)rowView.findViewById(R.id.fu_text);
				textView.setText(this.getGroup(groupPosition).toString());
				ImageView img = (ImageView) rowView.findViewById(R.id.right_image);
				if(isExpanded){
					img.setBackgroundResource(R.drawable.dao_jiantou);
				}else{
					img.setBackgroundResource(R.drawable.line_item_right_image);
				}
				return rowView;
			}

			@Override
			public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
				View rowView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_zi_layout,null); 
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				// Margins are in pixels, so the child text is indented 80 pixels from the group
				// text.
				params.setMargins(80, 0, 0, 0);
				TextView textView = (TextView)rowView.findViewById(R.id.zi_text);
				textView.setLayoutParams(params);
				TextView zi_index_text = (TextView)rowView.findViewById(R.id.zi_index_text);
				TextView zi_text2 = (TextView)rowView.findViewById(R.id.zi_text2);
				// The child layout carries an index field and a second text line that this list
				// doesn't use, so both are hidden.
				zi_index_text.setVisibility(View.GONE);
				zi_text2.setVisibility(View.GONE);
				textView.setText(getChild(groupPosition, childPosition).toString());
				return rowView;
			}

			@Override
			public boolean isChildSelectable(int groupPosition, int childPosition) {
				return true;
			}

		};
		expandableListView =(ExpandableListView)findViewById(R.id.list);
		expandableListView.setGroupIndicator(null); 
		expandableListView.setAdapter(adapter);//设置适配器
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener(){

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// cityName takes the decoded text shown in the row, while cityId comes straight
				// from the City model at the same positions.
				cityName = adapter.getChild(groupPosition, childPosition)+"";
				cityId = generals.get(groupPosition).get(childPosition).getId();
				ArrayList<AddWeather> addWeathers = dao.findById(cityId);
				// Only a city with no saved row starts a request, which keeps duplicates out of
				// the DAO.
				if(addWeathers.size() == 0){ // 没有选择过此城市
					GongJiaoHelpClass.showLoadingDialog(WeatherChooseCityActivity.this);
					WeakHashMap<String,String> hm = new WeakHashMap<String,String>();
					hm.put("city_id", generals.get(groupPosition).get(childPosition).getId());
					Task task = new Task(TaskType.TASK_GETTODAYWEATHER2, hm);//任务类型
					NineYaoService service = new NineYaoService();
					service.addNewTask(task);
				}else{
					Toast.makeText(getApplicationContext(), "您已经选择了该城市!", Toast.LENGTH_LONG).show();
				}
				// Returning false leaves the click unconsumed, so the list's default handling
				// still runs.
				return false;
			}
		});
		// Group 0 is the located group when one was inserted, otherwise the first province.
		expandableListView.expandGroup(0); // 展开第一项
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			ActivityAnimator anim = new ActivityAnimator();
			try {
				// The back animation is reached by reflection on stackBackAnimation(Activity)
				// after finish(); any failure is printed and ignored, so the screen still closes.
				Method method = anim.getClass().getMethod("stackBackAnimation",Activity.class);
				method.invoke(anim, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The event still goes to the superclass, including the back key.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void init() {
		
	}

	@Override
	public void refresh(Object... param) {
		// param[0] is the result key and param[1] the JSON text. A null payload (the request
		// failed) only closes the loading dialog, and the list stays for another pick.
		if ((param[0].equals(TaskType.REF_GETTODAYWEATHER2))){
			if (param[1] != null) {
				String jsonString = param[1].toString(); 
				HashMap<String,Object> map = GongJiaoHelpClass.parseTodayWeather(getApplicationContext(),jsonString);
				Realtime realtime = (Realtime) map.get("realtime");
				TimeIntervalWeather intervalWeather = (TimeIntervalWeather) map.get("intervalWeather");
				String path;
				// Icon codes below 10 get a leading zero for the file name, e.g. "3" becomes "03"
				// and "12" stays "12"; a non-numeric icon makes parseInt throw.
				if(Integer.parseInt(realtime.getIcon()) < 10){
					path = "0" + realtime.getIcon();
				}else{
					path = realtime.getIcon();
				}
				
				AddWeather addWeather = new AddWeather();
				addWeather.setCityId(this.cityId);
				addWeather.setCityName(this.cityName);
				addWeather.setIcon("http://weather-icons.example/asset/weather/icon/day/" + path + ".png");
				// Night temperature comes first, e.g. night 5 and day 12 give "5~12℃".
				addWeather.setCelsius( intervalWeather.getNightWeather().getCelsius() + "~" + intervalWeather.getDayWeather().getCelsius() + "℃");
				
				dao.addModel(addWeather);
				
				// The dialog is the shared one opened by showLoadingDialog in the click handler.
				GongJiaoHelpClass.dlg.dismiss();
				this.finish();
				ActivityAnimator anim = new ActivityAnimator();
				try {
					Method method = anim.getClass().getMethod("stackBackAnimation",Activity.class);
					method.invoke(anim, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				GongJiaoHelpClass.dlg.dismiss();
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		if(v == this.back){
			finish();
			ActivityAnimator anim = new ActivityAnimator();
			try {
				Method method = anim.getClass().getMethod("stackBackAnimation",Activity.class);
				method.invoke(anim, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void onResume() {
	    super.onResume();
	    // Paired with the call in onPause so the analytics agent can time each visit to this
	    // screen.
	    MobclickAgent.onResume(this);
	}
	
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}

}
