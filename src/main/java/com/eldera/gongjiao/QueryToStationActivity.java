/*
 * Lets the user find a bus station by typing a name, by picking a past pick, or by picking a
 * nearby point of interest, and opens StationInfoActivity for the station chosen. Typed text goes
 * through onTextChanged: with no network, or with the stored "off_time" flag set to "yes", it
 * reads the downloaded city database through StationDAO; otherwise it queues a task on
 * NineYaoService, whose result comes back later through refresh. Many handlers switch the
 * visibility of the history list, result list, nearby layout, empty-history text and POI button by
 * hand, based on network state and on whether the located city name contains the chosen city name.
 * Past picks are stored per city id by StationHistoryDAO and mirrored in historys, and a
 * "clearHistory" broadcast wipes them.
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

import com.baidu.mapapi.search.MKPoiInfo;
import com.eldera.gongjiao.adapter.MyHistoryAdapter;
import com.eldera.gongjiao.adapter.MyNearByStationAdapter;
import com.eldera.gongjiao.adapter.MyStationAdapter;
import com.eldera.gongjiao.db.StationDAO;
import com.eldera.gongjiao.db.StationHistoryDAO;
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
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Implements TextWatcher so that each edit of the station field starts a new lookup, and
 * NineYaoActivity so that service results arrive in refresh.
 */
public class QueryToStationActivity extends NineYaoActivity implements
		View.OnClickListener, TextWatcher {

	/**
	 * Registered in onCreate and unregistered in onDestroy; handles the "clearHistory" broadcast.
	 */
	private MyReceiver receiver;
	private EditText editStation;
	private ListView listHistory, listInfo;
	private StationHistoryDAO dao;
	/**
	 * Past picks for cityId; listHistory clicks read entries by position, so this list must hold
	 * the same entries as the history adapter.
	 */
	private ArrayList<LineHistory> historys;
	/**
	 * Latest search result, set by onTextChanged or refresh; listInfo clicks read it by position,
	 * and it stays null until the first search.
	 */
	private ArrayList<Station> stationList;
	private String cityId;
	private String cityName;
	private String cityLetter;
	/**
	 * City found by location; locationCityName.indexOf(cityName) != -1 counts as "user is in the
	 * chosen city", e.g. "Springfield City" contains "Springfield".
	 */
	private String locationCityName;
	private LinearLayout nearbyStationLayout;
	private TextView noHistoryTextView;
	private TextView btnPoi;
	private ListView nearByStation;
	/**
	 * onCreate replaces this list with the shared DemoApplication.poiInfoList, so the nearby
	 * adapter and its clicks read that shared list.
	 */
	private ArrayList<MKPoiInfo> poiInfoList = new ArrayList<MKPoiInfo>();
	/**
	 * Name of the last tapped nearby POI; refresh matches station names against it for the
	 * REF_GETSTATIONLIST3 result.
	 */
	private String nearbyStationString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_query_station);
		// Must be set before setLayout, which binds the nearby adapter to this list reference.
		poiInfoList = DemoApplication.poiInfoList;
		cityId = Storage.getString(getApplicationContext(), "cityId");
		cityLetter = Storage.getString(getApplicationContext(), "cityLetter");
		dao = new StationHistoryDAO(getApplicationContext());
		// Loaded before setLayout because setLayout reads its size to choose the first view state.
		historys = dao.findById(cityId);
		// Any failure to register is swallowed, and the screen then carries on without
		// clear-history updates.
		try {
			receiver = new MyReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("clearHistory");
			registerReceiver(receiver, filter);
		} catch (Exception e) {
		}
		// Runs before the block below, because it assigns nearbyStationLayout and btnPoi, which
		// that block uses.
		setLayout();
		cityName = Storage.getString(getApplicationContext(), "cityName");
		locationCityName = Storage.getString(getApplicationContext(),
				"locationCityName");
		// The nearby list shows only when the user is in the chosen city and getAPNType does not
		// return -1 (treated as no network); btnPoi starts hidden in every branch.
		if (locationCityName.indexOf(cityName) != -1) {
			if (NetUtil.getAPNType(getApplicationContext()) != -1) {
				nearbyStationLayout.setVisibility(View.VISIBLE);
				btnPoi.setVisibility(View.GONE);
			} else {
				nearbyStationLayout.setVisibility(View.GONE);
				btnPoi.setVisibility(View.GONE);
			}
		} else {
			nearbyStationLayout.setVisibility(View.GONE);
			btnPoi.setVisibility(View.GONE);
		}
	}

	/**
	 * Finds the views, attaches every listener and sets the first visibility state; the listeners
	 * only run later, so noHistoryTextView can be assigned after them.
	 */
	public void setLayout() {
		nearbyStationLayout = (LinearLayout) findViewById(R.id.nearby_layout);
		findViewById(R.id.btn_back).setOnClickListener(this);
		btnPoi = (TextView) findViewById(R.id.btn_poi);
		btnPoi.setOnClickListener(this);
		findViewById(R.id.btn_map).setOnClickListener(this);
		editStation = (EditText) findViewById(R.id.edit_query_station_text);
		editStation.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				// The POI button needs both a network and a location inside the chosen city.
				if (NetUtil.getAPNType(getApplicationContext()) != -1) {
					if (locationCityName.indexOf(cityName) != -1) {
						btnPoi.setVisibility(View.VISIBLE);
					} else {
						btnPoi.setVisibility(View.GONE);
					}
				} else {
					btnPoi.setVisibility(View.GONE);
				}
				// Gaining or losing focus resets the field to the history view, or to the
				// empty-history text when there are no past picks.
				if (historys.size() > 0) {
					listHistory.setVisibility(View.VISIBLE);
					listInfo.setVisibility(View.GONE);
					nearbyStationLayout.setVisibility(View.GONE);
					noHistoryTextView.setVisibility(View.GONE);
				} else {
					noHistoryTextView.setVisibility(View.VISIBLE);
					listHistory.setVisibility(View.GONE);
					listInfo.setVisibility(View.GONE);
					nearbyStationLayout.setVisibility(View.GONE);
				}
			}
		});
		editStation.addTextChangedListener(this);
		editStation.setOnClickListener(this);
		listHistory = (ListView) findViewById(R.id.list_query_history);
		listInfo = (ListView) findViewById(R.id.list_query_info);
		nearByStation = (ListView) findViewById(R.id.nearby_station_list);

		MyNearByStationAdapter adapter = new MyNearByStationAdapter(
				getApplicationContext(), poiInfoList);
		nearByStation.setAdapter(adapter);
		nearByStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// With no network, tapping a nearby POI does nothing.
				if (NetUtil.getAPNType(getApplicationContext()) != -1) {
					// The loading dialog is dismissed in refresh once the TASK_GETSTATIONLIST3
					// result arrives.
					GongJiaoHelpClass.showLoadingDialog(QueryToStationActivity.this);
					// Kept in a field because the result comes back asynchronously in refresh,
					// which needs the name to pick a station.
					nearbyStationString = poiInfoList.get(position).name;
					WeakHashMap<String, String> hm = new WeakHashMap<String, String>();
					hm.put("message", nearbyStationString);
					hm.put("city_id", cityId);
					Task task = new Task(TaskType.TASK_GETSTATIONLIST3, hm);
					NineYaoService service = new NineYaoService();
					service.addNewTask(task);
				}
			}
		});
		listHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Opening a past pick needs the offline database file for the city; with
				// cityLetter "abc", the path ends in /gongjiao/download/abc.db.
				File file = new File(GongJiaoHelpClass.getSDPath()
						+ "/gongjiao/download/" + cityLetter + ".db");
				if (file.exists()) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden before leaving so it does not stay open over the next
					// screen.
					imm.hideSoftInputFromWindow(editStation.getWindowToken(), 0);
					Intent in2 = new Intent(getApplicationContext(),
							StationInfoActivity.class);
					in2.putExtra("stationId", historys.get(position).getId());
					in2.putExtra("stationName", historys.get(position).getName());
					startActivity(in2);
					ActivityAnimator anim = new ActivityAnimator();
					// The transition is called by reflection; if it fails, the trace is printed
					// and navigation has already started.
					try {
						anim.getClass()
								.getMethod("stackAnimation", Activity.class)
								.invoke(anim, QueryToStationActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// latelyName and latelyId record the last station opened; every path that
					// opens a station writes them.
					Storage.saveString(getApplicationContext(), "latelyName",
							historys.get(position).getName());
					Storage.saveString(getApplicationContext(), "latelyId",
							historys.get(position).getId());
				} else {
					// With no offline package, a dialog is shown for this city id and name instead
					// of opening the station.
					ShowDialogHelpClass.showDialog2(
							QueryToStationActivity.this, "您还没有下载当前城市的离线包,是否前往下载?", cityId,
							cityName);
				}
			}
		});
		listInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// History is reloaded so the duplicate check sees entries written since the screen
				// opened; the history list shows the reloaded entries, as its clicks index them.
				historys = dao.findById(cityId);
				listHistory.setAdapter(new MyHistoryAdapter(getApplicationContext(), historys));
				// The duplicate check compares names only, so a different station with the same
				// name as a past pick is not added.
				if (historys.size() > 0) {
					// Stays true only when no past pick has the clicked station's name, and only
					// then is a new entry stored.
					boolean isEqual = true;
					for (LineHistory lineHistory : historys) {
						if (stationList.get(position).getName()
								.equals(lineHistory.getName())) {
							isEqual = false;
							break;
						}
					}
					if (isEqual) {
						LineHistory lineHistory = new LineHistory();
						lineHistory.setId(stationList.get(position).getId());
						lineHistory.setName(stationList.get(position).getName());
						lineHistory.setCityId(cityId);
						dao.addModel(lineHistory);
					}
				} else {
					LineHistory lineHistory = new LineHistory();
					lineHistory.setId(stationList.get(position).getId());
					lineHistory.setName(stationList.get(position).getName());
					lineHistory.setCityId(cityId);
					dao.addModel(lineHistory);
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editStation.getWindowToken(), 0);

				Intent in2 = new Intent(getApplicationContext(),
						StationInfoActivity.class);
				// The station is opened from stationList whether or not it was added to the
				// history.
				in2.putExtra("stationId", stationList.get(position).getId());
				in2.putExtra("stationName", stationList.get(position).getName());
				startActivity(in2);
				ActivityAnimator anim = new ActivityAnimator();
				try {
					anim.getClass().getMethod("stackAnimation", Activity.class)
							.invoke(anim, QueryToStationActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Storage.saveString(getApplicationContext(), "latelyName", stationList
						.get(position).getName());
				Storage.saveString(getApplicationContext(), "latelyId", stationList
						.get(position).getId());
			}
		});
		noHistoryTextView = (TextView) findViewById(R.id.no_history_textview);
		// The history adapter is attached only when there are past picks; otherwise only the
		// empty-history text shows.
		if (historys.size() > 0) {
			MyHistoryAdapter historyAdapter = new MyHistoryAdapter(
					getApplicationContext(), historys);
			listHistory.setAdapter(historyAdapter);
			listInfo.setVisibility(View.GONE);
			noHistoryTextView.setVisibility(View.GONE);
		} else {
			noHistoryTextView.setVisibility(View.VISIBLE);
			listHistory.setVisibility(View.GONE);
			listInfo.setVisibility(View.GONE);
		}
	}

	/**
	 * Deletes every past pick for cityId, reloads the list and rebinds it, then switches to the
	 * empty-history state when nothing is left.
	 */
	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			dao.deleteModel(cityId);
			historys = dao.findById(cityId);
			listHistory.setAdapter(new MyHistoryAdapter(getApplicationContext(), historys));
			// The view state changes only when the delete left no entries for this city.
			if (historys.size() <= 0) {
				if (NetUtil.getAPNType(getApplicationContext()) != -1) {
					if (locationCityName.indexOf(cityName) != -1) {
						btnPoi.setVisibility(View.VISIBLE);
					} else {
						btnPoi.setVisibility(View.GONE);
					}
				} else {
					btnPoi.setVisibility(View.GONE);
				}
				noHistoryTextView.setVisibility(View.VISIBLE);
				listHistory.setVisibility(View.GONE);
				nearbyStationLayout.setVisibility(View.GONE);
				listInfo.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public void init() {
	}

	/**
	 * param[0] is the TaskType reply code and param[1] is the station list, or null; a null list
	 * for REF_GETSTATIONLIST leaves the earlier results on screen.
	 */
	@Override
	public void refresh(Object... param) {
		if (param[0].equals(TaskType.REF_GETSTATIONLIST)) {
			if (param[1] != null) {
				if (locationCityName.indexOf(cityName) != -1) {
					btnPoi.setVisibility(View.VISIBLE);
				} else {
					btnPoi.setVisibility(View.GONE);
				}
				noHistoryTextView.setVisibility(View.GONE);
				listHistory.setVisibility(View.GONE);
				nearbyStationLayout.setVisibility(View.GONE);
				listInfo.setVisibility(View.VISIBLE);
				// Replaces stationList, so later listInfo clicks index this server result.
				stationList = (ArrayList<Station>) param[1];
				MyStationAdapter adapter = new MyStationAdapter(this, stationList);
				listInfo.setAdapter(adapter);
			}
		} else if (param[0].equals(TaskType.REF_GETSTATIONLIST3)) {
			if (param[1] != null) {
				// Closes the loading dialog that the nearby-station click opened.
				GongJiaoHelpClass.dlg.dismiss();
				ArrayList<Station> stations = (ArrayList<Station>) param[1];
				// open the first station whose name contains the chosen nearby POI name
				for (Station station : stations) {
					// Matches when the station name contains the POI name, e.g. POI "Oak Park"
					// matches station "Oak Park North"; if no station matches, only the dialog
					// closes.
					if (station.getName().indexOf(nearbyStationString) != -1) {
						Intent in2 = new Intent(getApplicationContext(),
								StationInfoActivity.class);
						in2.putExtra("stationId", station.getId());
						in2.putExtra("stationName", station.getName());
						startActivity(in2);
						ActivityAnimator anim = new ActivityAnimator();
						try {
							anim.getClass()
									.getMethod("stackAnimation", Activity.class)
									.invoke(anim, QueryToStationActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Storage.saveString(getApplicationContext(),
								"latelyName", station.getName());
						Storage.saveString(getApplicationContext(), "latelyId",
								station.getId());
						break;
					}
				}
			} else {
				// A null reply still closes the dialog, then a long toast tells the user the
				// station was not found.
				GongJiaoHelpClass.dlg.dismiss();
				Toast.makeText(getApplicationContext(), "数据库未找到该站点",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// finish is called before the back transition so the transition runs as the screen
			// leaves.
			finish();
			ActivityAnimator anim = new ActivityAnimator();
			try {
				anim.getClass()
						.getMethod("stackBackAnimation", Activity.class)
						.invoke(anim, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_map:
			Intent in3 = new Intent(getApplicationContext(),
					NearByStationMapActivity.class);
			startActivity(in3);
			ActivityAnimator anim2 = new ActivityAnimator();
			try {
				anim2.getClass()
						.getMethod("stackAnimation", Activity.class)
						.invoke(anim2, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Shows the nearby layout only with a network and a location inside the chosen city;
		// otherwise the click does nothing.
		case R.id.btn_poi:
			if (NetUtil.getAPNType(getApplicationContext()) != -1) {
				if (locationCityName.indexOf(cityName) != -1) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editStation.getWindowToken(), 0);
					listHistory.setVisibility(View.GONE);
					nearbyStationLayout.setVisibility(View.VISIBLE);
					btnPoi.setVisibility(View.GONE);
					listInfo.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.edit_query_station_text:
			// Unlike the focus listener, a click on the field sets the POI button without checking
			// the network.
			if (locationCityName.indexOf(cityName) != -1) {
				btnPoi.setVisibility(View.VISIBLE);
			} else {
				btnPoi.setVisibility(View.GONE);
			}
			if (historys.size() > 0) {
				listHistory.setVisibility(View.VISIBLE);
				listInfo.setVisibility(View.GONE);
				nearbyStationLayout.setVisibility(View.GONE);
				noHistoryTextView.setVisibility(View.GONE);
			} else {
				noHistoryTextView.setVisibility(View.VISIBLE);
				listHistory.setVisibility(View.GONE);
				listInfo.setVisibility(View.GONE);
				nearbyStationLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		// Each edit re-checks the network; with a connection the lookup is local or remote
		// depending on the "off_time" flag.
		if (NetUtil.getAPNType(getApplicationContext()) != -1) {
			if (locationCityName.indexOf(cityName) != -1) {
				btnPoi.setVisibility(View.VISIBLE);
			} else {
				btnPoi.setVisibility(View.GONE);
			}
			// Any non-empty text starts a lookup; clearing the field returns to the history view.
			if (!editStation.getText().toString().equals("")) {
				// "yes" forces the local database lookup even when a network is present.
				if (Storage.getString(getApplicationContext(), "off_time")
						.equals("yes")) {
					File file = new File(GongJiaoHelpClass.getSDPath()
							+ "/gongjiao/download/" + cityLetter + ".db");
					if (file.exists()) {
						noHistoryTextView.setVisibility(View.GONE);
						listHistory.setVisibility(View.GONE);
						nearbyStationLayout.setVisibility(View.GONE);
						listInfo.setVisibility(View.VISIBLE);
						StationDAO stationDAO = new StationDAO();
						stationList = stationDAO.getStation(cityLetter, editStation
								.getText().toString());
						MyStationAdapter adapter = new MyStationAdapter(this,
								stationList);
						listInfo.setAdapter(adapter);
					} else {
						ShowDialogHelpClass.showDialog2(
								QueryToStationActivity.this,
								"您还没有下载当前城市的离线包,是否前往下载?", cityId, cityName);
					}
				} else {
					// A new task is queued on every keystroke; each reply reaches refresh as
					// REF_GETSTATIONLIST and replaces the shown results.
					WeakHashMap<String, String> hm = new WeakHashMap<String, String>();
					hm.put("message", editStation.getText().toString());
					hm.put("city_id", cityId);
					Task task = new Task(TaskType.TASK_GETSTATIONLIST, hm);
					NineYaoService service = new NineYaoService();
					service.addNewTask(task);
				}
			} else {
				// The history list is made visible even with no past picks; the empty-history text
				// then shows alongside it.
				listHistory.setVisibility(View.VISIBLE);
				nearbyStationLayout.setVisibility(View.GONE);
				listInfo.setVisibility(View.GONE);
				if (historys.size() > 0) {
					noHistoryTextView.setVisibility(View.GONE);
				} else {
					noHistoryTextView.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// With no network, the lookup is always local, and a missing database brings up
			// showDialog rather than showDialog2.
			File file = new File(GongJiaoHelpClass.getSDPath()
					+ "/gongjiao/download/" + cityLetter + ".db");
			if (file.exists()) {
				noHistoryTextView.setVisibility(View.GONE);
				listHistory.setVisibility(View.GONE);
				nearbyStationLayout.setVisibility(View.GONE);
				btnPoi.setVisibility(View.GONE);
				listInfo.setVisibility(View.VISIBLE);
				StationDAO stationDAO = new StationDAO();
				stationList = stationDAO.getStation(cityLetter, editStation.getText()
						.toString());
				MyStationAdapter adapter = new MyStationAdapter(this, stationList);
				listInfo.setAdapter(adapter);
			} else {
				ShowDialogHelpClass.showDialog(QueryToStationActivity.this);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen with the back transition, then still passes the event
		// on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnimator anim = new ActivityAnimator();
			try {
				anim.getClass()
						.getMethod("stackBackAnimation", Activity.class)
						.invoke(anim, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause so that analytics sessions are tracked for
		// each screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The history receiver registered in onCreate.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

}
