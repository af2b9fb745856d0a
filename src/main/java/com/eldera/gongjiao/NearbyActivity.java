/*
 * Shows nearby bus stops and lines as two tabs over a ViewPager, fed by one AMap POI search. The
 * search looks for the "公交" category within 1000 m of the stored location. Results replace the
 * public static poiInfos list, and two broadcasts then ask for the station and line lists to
 * refresh. The tab RadioButtons are built in code and kept in step with the pager in both
 * directions. setListener, initTabContent and initTabValue use group, vPager and cursorWidth,
 * which initLayout sets, so they must run after it.
 */
package com.eldera.gongjiao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldera.android.gj_query.adapter.IndexFragmentPagerAdapter;
import com.eldera.android.gj_query.help.BaseActivity;
import com.eldera.android.gj_query.help.Storage;
import com.eldera.android.gj_query.view.SyncHorizontalScrollView;
import com.eldera.gongjiao.fragment.NearbyLineFragment;
import com.eldera.gongjiao.fragment.NearbyStationFragment;

import java.util.ArrayList;
import java.util.List;

public class NearbyActivity extends BaseActivity  implements PoiSearch.OnPoiSearchListener{
	
	/**
	 * This list is public and static, so it can be read without a reference to the activity. Each
	 * onCreate replaces it with a new empty list, and a matching search result replaces it again.
	 */
	public static ArrayList<PoiItem> poiInfos = null;
	private PoiSearch poiSearch;
	/**
	 * The query is kept so onPoiSearched can ignore results that do not belong to the latest
	 * query.
	 */
	private PoiSearch.Query query;
	
	private SyncHorizontalScrollView mhsv; 
	private RelativeLayout rl_scroll; 
	private ImageView cursor;
	private ImageView main_iv_left;
	private ImageView main_iv_right;
	private ViewPager vPager;
	private RadioGroup group = null;

	public static RelativeLayout edit_tags_top_layout;
	private List<RadioButton> rb_pages = new ArrayList<RadioButton>(); 
	private ArrayList<Fragment> listViews = new ArrayList<Fragment>();
	/**
	 * Each label gets one button. initTabValue adds as many buttons as there are fragments, so
	 * both counts must stay at two.
	 */
	private String[] tagNames = {"站点","线路"};
	/**
	 * Each tab button and the underline cursor are half the screen wide; for example, a screen
	 * 1080 px wide gives 540.
	 */
	private int cursorWidth;
	public RelativeLayout ll_tab;
	
	/**
	 * This is the start X of the next cursor animation. It begins at 0, the left edge of the first
	 * tab.
	 */
	private int mCurrentCheckedRadioLeft;//当前被选中的RadioButton距离左侧的距离

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby);
		poiInfos = new ArrayList<PoiItem>();
		init();
		setTopLayout("附近");
		setListener();
		initTabContent();
		initTabValue();
		nearbySearch();
	}
	
	private void nearbySearch(){
		// Both branches dismiss the dialog: the failure branch does so below, and a successful
		// search does so in onPoiSearched.
		showLoadingDialog(this, "正在搜索...");
		String lat = Storage.getString(getApplicationContext(), "location_lat");
		String lon = Storage.getString(getApplicationContext(), "location_lon");
		// The location is stored as text, and an empty lat or lon means there is no fix.
		// Double.parseDouble would throw on any other non-numeric text.
		if(!lat.equals("") && !lon.equals("")){
			String city_Name = Storage.getString(getApplicationContext(), "city_Name");
			// The query has an empty keyword, the "公交" type and the stored city. It asks for up to
			// 100 results from page 0, limited to a 1000 m circle around the location.
			// searchPOIAsyn delivers the answer to onPoiSearched.
			query = new PoiSearch.Query("", "公交", city_Name);
			query.setPageSize(100);
			query.setPageNum(0);
			poiSearch = new PoiSearch(this, query);
			poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(Double.parseDouble(lat), Double.parseDouble(lon)), 1000));
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();
		}
		else{
			if(dlg!=null){
				dlg.dismiss();
			}
			ShowToast("定位失败!");
		}
	}

	@Override
	public void initLayout() {
		group = (RadioGroup) findViewById(R.id.tags);
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        cursorWidth = dm.widthPixels / 2;
        ll_tab = (RelativeLayout) findViewById(R.id.ll_tab);
		mhsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv2); 
		rl_scroll = (RelativeLayout) findViewById(R.id.rl_scroll2);
		cursor = (ImageView) findViewById(R.id.cursor2); 
		main_iv_left = (ImageView) findViewById(R.id.main_iv_left);
		main_iv_right = (ImageView) findViewById(R.id.main_iv_right);
		vPager = (ViewPager) findViewById(R.id.vPager2);
		
		//调整下划线样式
		ViewGroup.LayoutParams cursor_Params = cursor.getLayoutParams(); 
		cursor_Params.width = cursorWidth;  
        cursor.setLayoutParams(cursor_Params);
		mhsv.setSomeParam(rl_scroll,main_iv_left,main_iv_right,this);
		
		listViews.add(new NearbyStationFragment());
		listViews.add(new NearbyLineFragment());
		// Fragment order must match the tab ids: index 0 is stations and index 1 is lines.
		IndexFragmentPagerAdapter mainAdapter = new IndexFragmentPagerAdapter(getSupportFragmentManager(), listViews);
		
		vPager.setAdapter(mainAdapter);
        vPager.setCurrentItem(0);
	}

	@Override
	public void initListener() {
		
	}
	
	private void setListener() {
		group.setOnCheckedChangeListener(tab_onCheckedChangeListener);
		vPager.setOnPageChangeListener(new MyOnPageChangeListener()); 
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {
		
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if(dlg!=null){
			dlg.dismiss();
		}
		// A code of 0 means success. Codes 27 and 32 get the network and key error messages, and
		// any other code gets the generic error.
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {
				// The equals check drops a result whose query is not the one this activity started
				// last.
				if (result.getQuery().equals(query)) {
					// The old list is emptied before the reference switches to the SDK's list, so
					// anything still holding the old list sees it empty.
					poiInfos.clear();
					poiInfos = result.getPois();
					Intent intent = new Intent();
					intent.setAction("refresh_nearby_station_list");
					sendBroadcast(intent);
					
					Intent intent2 = new Intent();
					intent2.setAction("refresh_nearby_line_list");
					sendBroadcast(intent2);
				}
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			backAnimActivity();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initTabContent(){
		rb_pages.clear();
		for (int i = 0; i < tagNames.length; i++) {
			RadioButton button = (RadioButton)LayoutInflater.from(this).inflate(R.layout.tabgroup_item, null);
			if(i==0){
				button.setChecked(true);
			}
			// Each button's id is its index, so checkedId in the listener works both as a child
			// index in group and as the page number for vPager.
			button.setId(i);
			button.setText(tagNames[i]);
			// Two buttons, each cursorWidth wide, fill the screen width exactly.
			button.setLayoutParams(new RelativeLayout.LayoutParams(cursorWidth, ViewGroup.LayoutParams.FILL_PARENT)); 
			rb_pages.add(button);
		}
	}
	
	private void initTabValue(){
		 // Clearing the group first keeps a repeated call from adding the buttons twice.
		 group.removeAllViews();
		 for (int i = 0; i < listViews.size(); i++) {
			  	group.addView(rb_pages.get(i)); 
		  }
	}
	
	
	/**
	 * 顶部按钮的滑动效果如下监听类
	 */
	private RadioGroup.OnCheckedChangeListener tab_onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
		
			try {
				if(group!=null&&group.getChildCount()>0&&group.getChildAt(checkedId)!=null){
				//初始化滑动动画
				TranslateAnimation animation=new TranslateAnimation(mCurrentCheckedRadioLeft, ((RadioButton) (group.getChildAt(checkedId))).getLeft(), 0f, 0f);
				animation.setInterpolator(new LinearInterpolator());//设置匀速插值器
				animation.setDuration(100);//动画区间为0.1秒
				animation.setFillAfter(true);// True:图片停在动画结束位置
				//开启动画
				cursor.startAnimation(animation);
				//viewpager中的相应变化
				vPager.setCurrentItem(checkedId);
				// The new left edge is saved only after the animation starts, so the next
				// animation begins from here.
				mCurrentCheckedRadioLeft = ((RadioButton) group.getChildAt(checkedId)).getLeft();
				// With two tabs checkedId is only 0 or 1, so the offset is always 0 and
				// getChildAt(2) is never reached.
				mhsv.smoothScrollTo(checkedId > 1 ? ((RadioButton) group.getChildAt(checkedId)).getLeft() - ((RadioButton) group.getChildAt(2)).getLeft() : 0, 0);
				}
			} catch (Exception e) {
				// Any exception is printed and swallowed, so the tab switch simply does nothing.
				e.printStackTrace();
			}			
		}
	};

	// 页卡切换监听
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		public void onPageSelected(int position) {
			if(rb_pages!=null&&rb_pages.size()>position){
				// Clicking the button checks it and fires onCheckedChanged. That moves the cursor
				// and sets the pager to the page already shown, so the two listeners do not loop.
				rb_pages.get(position).performClick();
			}
			ImageLoader.getInstance().clearMemoryCache();
		}

		public void onPageScrollStateChanged(int arg0) {
		}

	}

}
