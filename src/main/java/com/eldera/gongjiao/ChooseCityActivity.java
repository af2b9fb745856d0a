/*
 * Shows a city picker: a header with the located city and a grid of popular cities, above an
 * alphabetical city list with a side letter bar. onCreate reads the located city name from the
 * intent, sets up the views, shows a loading dialog and starts MyAsyn. MyAsyn reads both city
 * files off the main thread, then builds the sorted SourceDateList and both adapters. Every pick
 * path (list row, grid cell, located-city header) ends in chooseCity, which stores the city,
 * closes the screen and broadcasts a refresh.
 */
package com.eldera.gongjiao;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldera.android.gj_query.adapter.MyRmCityAdapter;
import com.eldera.android.gj_query.help.AnalysisJsonUtil;
import com.eldera.android.gj_query.help.BaseActivity;
import com.eldera.android.gj_query.help.Storage;
import com.eldera.android.gj_query.model.City;
import com.eldera.android.gj_query.view.MyGridView;
import com.eldera.gongjiao.sortlistviewhelp.CharacterParser;
import com.eldera.gongjiao.sortlistviewhelp.ClearEditText;
import com.eldera.gongjiao.sortlistviewhelp.PinyinComparator;
import com.eldera.gongjiao.sortlistviewhelp.SideBar;
import com.eldera.gongjiao.sortlistviewhelp.SortAdapter;
import com.eldera.gongjiao.sortlistviewhelp.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseCityActivity extends BaseActivity {

	private ClearEditText mClearEditText;
	private ArrayList<City> citys = null;
	private ArrayList<City> rm_citys = null;

	private CharacterParser characterParser;
	private List<SortModel> SourceDateList;
	private PinyinComparator pinyinComparator;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private MyGridView gridView;
	private TextView location_city;

	/**
	 * Filled from the launching intent's "location_city_name" extra; shown in the list header and
	 * matched against city names when that header is tapped.
	 */
	private String location_city_name = "";// 定位城市

	private int num = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);

		citys = new ArrayList<City>();
		rm_citys = new ArrayList<City>();

		location_city_name = getIntent().getStringExtra("location_city_name");

		init();

		setTopLayout("城市选择");

		showLoadingDialog(this, "加载中...");

		// Both city lists stay empty and SourceDateList stays null until MyAsyn.onPostExecute
		// runs, which is why onScroll checks SourceDateList for null.
		new MyAsyn().execute();
	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param citys
	 * @return
	 */
	private List<SortModel> filledData(ArrayList<City> citys) {
		// Wraps each city in a SortModel whose section letter is the upper-cased first character
		// of the name's pinyin from characterParser. A name whose pinyin starts with "b" gets "B";
		// one starting with a digit or other non-letter gets "#". Rows keep the input order;
		// sorting is done by the caller.
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < citys.size(); i++) {
			City city = citys.get(i);
			SortModel sortModel = new SortModel();
			sortModel.setCity(city);
			String pinyin = characterParser.getSelling(city.getName());
			String sortString = pinyin.substring(0, 1).toUpperCase();
			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// An empty or null filter reuses SourceDateList itself, which is then sorted in place.
		// Otherwise a city is kept when its name contains the text or its pinyin starts with it,
		// so "bei" matches by pinyin prefix and a run of Chinese characters matches by name.
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getCity().getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		try {
			// Sorted before being handed to the adapter, so filtered rows appear in
			// pinyinComparator order.
			Collections.sort(filterDateList, pinyinComparator);
			adapter.updateListView(filterDateList);
		} catch (Exception e) {

		}
	}

	@Override
	public void initLayout() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// The header built below becomes list position 0, which is why list positions elsewhere in
		// this class are one more than data indexes.
		sortListView = (ListView) findViewById(R.id.country_lvcountry);

		View top_view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.layout_choose_city_list_head, null);

		location_city = (TextView) top_view.findViewById(R.id.location_city);

		gridView = (MyGridView) top_view.findViewById(R.id.gridview);

		// The header is added here, before onPostExecute sets the adapter; on older platform
		// versions a header can only be added before setAdapter.
		sortListView.addHeaderView(top_view);
	}

	public class MyAsyn extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a background thread and replaces the empty lists made in onCreate with the
			// parsed ones.
			citys = AnalysisJsonUtil.getCitys(getApplicationContext(),
					"city.txt");
			rm_citys = AnalysisJsonUtil.getRmCitys(getApplicationContext(),
					"rm_city.txt");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (dlg != null) {
				dlg.dismiss();
			}
			// Runs on the main thread once loading is done, so views can be updated here.
			location_city.setText(location_city_name);
			// 根据a-z进行排序源数据
			SourceDateList = filledData(citys);
			// Sorted before being given to SortAdapter, so the rows and the sidebar's section
			// lookups follow pinyinComparator order.
			Collections.sort(SourceDateList, pinyinComparator);
			adapter = new SortAdapter(ChooseCityActivity.this, SourceDateList);
			sortListView.setAdapter(adapter);

			// This local shadows the adapter field; the field keeps the SortAdapter that the
			// sidebar listener queries.
			MyRmCityAdapter adapter = new MyRmCityAdapter(
					getApplicationContext(), rm_citys);
			gridView.setAdapter(adapter);

			// Shown only after the adapter field is assigned above, since the sidebar listener
			// dereferences it.
			sideBar.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void initListener() {
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				//滑动到第一个字母
				if (!s.equals("#")) {
					// 该字母首次出现的位置
					int position = adapter.getPositionForSection(s.charAt(0));
					// The returned index counts data rows only, so one is added to skip the
					// header: a letter whose first city is data index 0 scrolls to list position
					// 1. A result of -1 means no city has that letter, and the list does not move.
					if (position != -1) {
						sortListView.setSelection(position +1);
					}
				} else {
					// "#" jumps to position 0, the header with the located and popular cities.
					sortListView.setSelection(0);
				}

			}
		});

		sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (SourceDateList != null) {
					// Position 0 is the header, so row p shows SourceDateList.get(p - 1).
					String sec = SourceDateList.get(Math.max(firstVisibleItem - 1, 0))
							.getSortLetters();
					// While the header is the top visible row there is no city row to report, so
					// "#" is highlighted instead.
					if (firstVisibleItem == 0) {
						sec = "#";
					}

					sideBar.highlightLetter(sec);
				}

			}
		});

		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表第一项是头部视图，所以数据下标为 position - 1
				if (position == 0) {
					// Tapping the header row itself selects nothing.
					return;
				}
				String city_id = SourceDateList.get(position - 1).getCity()
						.getId();
				String city_Name = SourceDateList.get(position - 1).getCity()
						.getName();
				String city_pinying = SourceDateList.get(position - 1)
						.getCity().getLetter();

				chooseCity(city_id, city_Name, city_pinying);

			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid has no header, so its positions index rm_citys directly.
				String city_id = rm_citys.get(position).getId();
				String city_Name = rm_citys.get(position).getName();
				String city_pinying = rm_citys.get(position).getLetter();

				chooseCity(city_id, city_Name, city_pinying);
			}
		});

		location_city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String city_id = "";
				String city_Name = "";
				String city_pinying = "";

				// Takes the first city, in sorted order, whose name occurs inside the located
				// name, so a located name "X市" matches the city "X". If none matches, chooseCity
				// receives three empty strings and saves them.
				for (SortModel e : SourceDateList) {
					if (location_city_name
							.indexOf(e.getCity().getName()) != -1) {
						city_id = e.getCity().getId();
						city_Name = e.getCity().getName();
						city_pinying = e.getCity().getLetter();
						break;
					}
				}

				chooseCity(city_id, city_Name, city_pinying);
			}

		});
	}

	/**
	 * Saves the three values under fixed keys (those of both versions), closes the screen, then
	 * broadcasts "refresh_city" so listeners reload the city.
	 */
	private void chooseCity(String city_id, String city_Name,
			String city_pinying) {
		Storage.saveString(getApplicationContext(), "city_id", city_id);
		Storage.saveString(getApplicationContext(), "city_Name", city_Name);
		Storage.saveString(getApplicationContext(), "city_pinying",
				city_pinying);
		// The older screens read the same city under their own keys.
		Storage.saveString(getApplicationContext(), "cityId", city_id);
		Storage.saveString(getApplicationContext(), "cityName", city_Name);
		Storage.saveString(getApplicationContext(), "cityLetter", city_pinying);

		// The broadcast is sent after backAnimActivity starts closing this screen; receivers must
		// register for the action "refresh_city".
		backAnimActivity();

		// 发送刷新城市的广播
		Intent intent = new Intent();
		intent.setAction("refresh_city");
		sendBroadcast(intent);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan that returns the first data index whose sort letter's upper-cased first
		// character equals section, or -1 when none does; the index does not count the header.
		for (int i = 0; i < SourceDateList.size(); i++) {
			String sortStr = SourceDateList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public void onClick(View v) {
		// Only back_btn is handled, and it leaves by the same backAnimActivity used after a pick.
		switch (v.getId()) {
		case R.id.back_btn:
			backAnimActivity();
			break;
		default:
			break;
		}
	}


}
