/*
 * Shows one bus station with the bus lines that pass through it, and lets the user save it as a
 * favourite or share it. onCreate reads the station name and a semicolon-separated line string
 * from the Intent, splits that string into lines, and only then runs layout setup, because
 * initLayout builds the list adapter from lines. The stored favourite row for the station decides
 * the favourite icon, and onClick toggles that row. Sharing needs the city's pinyin; when none is
 * stored, MyAsyn looks it up in the background, saves it, and then shares.
 */
package com.eldera.gongjiao;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldera.android.gj_query.adapter.MyBusLineAdapter2;
import com.eldera.android.gj_query.db.Collect_Bus_Station_DAO;
import com.eldera.android.gj_query.help.AnalysisJsonUtil;
import com.eldera.android.gj_query.help.BaseActivity;
import com.eldera.android.gj_query.help.ShareStationListener;
import com.eldera.android.gj_query.help.ShareUtil;
import com.eldera.android.gj_query.help.Storage;
import com.eldera.android.gj_query.model.City;
import com.eldera.android.gj_query.model.Collect_Bus_Station;
import com.umeng.socialize.media.UMImage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class  BusStationListActivity extends BaseActivity {
	private ListView list;
	private TextView station_name;
	private TextView station_info;
	private TextView collect_btn;
	
	private String[]lines;
	private String stationName="";//站点名
	
	private String city_Name="";//城市名
	private String city_pinying="";//城市拼音
	private Collect_Bus_Station_DAO dao=null;
	private Collect_Bus_Station bus_Station=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_station_info);
		stationName=getIntent().getStringExtra("station_name");
		String linesString=getIntent().getStringExtra("lines");
		dao=new Collect_Bus_Station_DAO(getApplicationContext());
		// Splits the line string into one entry per line, e.g. "1路;2路" gives two entries and two
		// list rows; the line count shown below and the count saved with a favourite both come
		// from this array.
		lines=linesString.split(";");
		init();
		city_Name=Storage.getString(getApplicationContext(),"city_Name");
		city_pinying=Storage.getString(getApplicationContext(),"city_pinying");
		station_name.setText(stationName);
		// With 12 lines the text is "途径12条线路" (7 chars), so the span runs from index 2 to 7-3=4
		// and covers just "12"; the -3 assumes the fixed three-character suffix.
		String str="途径"+lines.length+"条线路";
		SpannableString spannableString=new SpannableString(str);
		MyURLSpan myURLSpan=new MyURLSpan();
		spannableString.setSpan(myURLSpan, 2,str.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		station_info.setText(spannableString);
		setTopLayout("站点信息");
		// Only the saved state changes the icon here; an unsaved station keeps the icon from the
		// layout.
		bus_Station=dao.findByName(stationName);
		if (bus_Station!=null) {
			setCollectBtn(R.drawable.collect_btn2);
		}
	}
	
	/**
	 * Used only to style the line count: updateDrawState paints it in R.color.lan without the
	 * usual link underline.
	 */
	public class MyURLSpan extends ClickableSpan {
		@Override
		public void onClick(View widget) {

		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(getResources().getColor(R.color.lan));
			ds.setUnderlineText(false);
		}
		
	}
	/**
	 * setCompoundDrawables draws a drawable at its bounds as given, so the bounds are set to the
	 * drawable's minimum size first or it would not appear; it is placed above the button text.
	 */
	private void setCollectBtn(int res){
		Drawable drawable = getResources().getDrawable(res);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		collect_btn.setCompoundDrawables(null, drawable, null, null);
	}
	@Override
	public void initLayout() {
		list=(ListView) findViewById(R.id.station_line_list);
		station_name=(TextView) findViewById(R.id.station_name);
		station_info=(TextView) findViewById(R.id.station_info);
		collect_btn=(TextView) findViewById(R.id.collect_btn);
		MyBusLineAdapter2 adapter=new MyBusLineAdapter2(getApplicationContext(),lines);
		list.setAdapter(adapter);
	}
	
	@Override
	public void initListener() {
		collect_btn.setOnClickListener(this);
		findViewById(R.id.share_btn).setOnClickListener(this);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped row's line name goes to BusLineActivity under the key "line_name".
				startAnimActivity(BusLineActivity.class,
						new String[]{"line_name"},
						new String[]{lines[position]});
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collect_btn:
			// Looks the station up again so the toggle follows what is in the database. If no row
			// exists, it adds one with the line count as text and shows the filled icon; otherwise
			// it deletes by name and restores the plain icon.
			bus_Station=dao.findByName(stationName);
			if (bus_Station==null) {
				Collect_Bus_Station bus_Station=new Collect_Bus_Station(stationName,lines.length+"");
				dao.addModel(bus_Station);
				setCollectBtn(R.drawable.collect_btn2);
				ShowToast("添加收藏成功!");
			}else {
				dao.deleteModel(stationName);
				setCollectBtn(R.drawable.collect_btn);
				ShowToast("取消收藏成功!");
			}
			break;
		case R.id.share_btn:
			addShare();
			break;
		case R.id.back_btn:
			backAnimActivity();
			break;

		default:
			break;
		}
		
	}

	/**
	 * Joins the lines with "/", e.g. ["1路","2路"] gives "1路/2路" with no trailing slash, and uses
	 * city name plus station name as the share title.
	 */
	private void addShare() {
		String lineStrings="";
		for (int i = 0; i < lines.length; i++) {
			if (i==lines.length-1) {
				lineStrings+=lines[i];
			}else {
				lineStrings+=lines[i]+"/";
			}
		}
		String content=stationName+"途径的公交有:"+lineStrings;
		String title=city_Name+stationName;
		// An empty stored pinyin sends the lookup to MyAsyn behind a loading dialog; the share
		// then happens in onPostExecute rather than here.
		if (city_pinying.equals("")) {
			showLoadingDialog(BusStationListActivity.this, "请稍等...");
			new MyAsyn(content, title).execute();
		} else {
			String url="";
			try {
				// The share link puts the city pinyin in the path and the UTF-8-encoded station
				// name in the k1 query parameter.
				url="http://m.gongjiao.com/"+city_pinying+"/search?k1="+URLEncoder.encode(stationName,"UTF-8")+"&type=station";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			UMImage mUMImgBitmap = new UMImage(getApplicationContext(),  
					R.drawable.ic_launcher);
			ShareUtil.addShare(this, title, content, url, mUMImgBitmap,
					new ShareStationListener(BusStationListActivity.this,stationName,lines.length+""));
		}
		
	}
	/**
	 * Loads the city list from "city.txt" off the UI thread, then finishes the share on the UI
	 * thread with the content and title captured when the task was created.
	 */
	public class MyAsyn extends AsyncTask<Void, Void, ArrayList<City>>{
		private String content;
		private String title;
		public MyAsyn(String content, String title) {
			super();
			this.content = content;
			this.title = title;
		}
		@Override
		protected ArrayList<City> doInBackground(Void... arg0) {
			return AnalysisJsonUtil.getCitys(getApplicationContext(),"city.txt");
		}
		@Override
		protected void onPostExecute(ArrayList<City> citys) {
			super.onPostExecute(citys);
			String city_pinying="";
			// Takes the first city whose name occurs anywhere inside the stored city name. If none
			// matches, an empty pinyin is saved, so the next share runs this lookup again.
			for (City city : citys) {
				if (city_Name.indexOf(city.getName())!=-1) {
					city_pinying=city.getLetter();
					break;
				}
			}
			// Closes the dialog opened in addShare before the share UI is shown.
			dlg.dismiss();
			Storage.saveString(getApplicationContext(),"city_pinying",city_pinying);
			String url="";
		    try {
				url="http://m.gongjiao.com/"+city_pinying+"/search?k1="+URLEncoder.encode(stationName,"UTF-8")+"&type=station";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			UMImage mUMImgBitmap = new UMImage(getApplicationContext(),  
					R.drawable.ic_launcher);
			ShareUtil.addShare(BusStationListActivity.this, title, content, url, mUMImgBitmap,
					new ShareStationListener(BusStationListActivity.this,stationName,lines.length+""));
		}
		
	}
}
