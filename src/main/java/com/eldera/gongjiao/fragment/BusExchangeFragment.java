/*
 * Runs the screen where a user picks a start (qd) and end (zd) point and searches transfer routes
 * between them. onCreateView registers two broadcast receivers and loads the saved addresses. The
 * receivers update the inputs, the user's location and the home and company labels, and onResume
 * rebuilds a short search-history list. Clicks on the inputs, buttons and lists end either in
 * QueryActivity, which edits an input, or in startSearch, which records the pair and opens the
 * route list. The label "我的位置" stands in the inputs for my_address and is swapped back to the real
 * address before any search or edit screen receives it. onDestroy unregisters the same two
 * receivers that onCreateView registered.
 */
package com.eldera.gongjiao.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldera.android.gj_query.adapter.MyHistoryBusExchangeAdapter;
import com.eldera.android.gj_query.adapter.MyLDAdapter;
import com.eldera.android.gj_query.db.History_Bus_Exchange_DAO;
import com.eldera.android.gj_query.help.FragmentBase;
import com.eldera.android.gj_query.help.Storage;
import com.eldera.android.gj_query.model.Collect_Bus_Exchange;
import com.eldera.gongjiao.BusExchangeListActivity;
import com.eldera.gongjiao.CollectActivity;
import com.eldera.gongjiao.MyAddressActivity;
import com.eldera.gongjiao.NearbyActivity;
import com.eldera.gongjiao.QueryActivity;
import com.eldera.gongjiao.R;

import java.util.ArrayList;

public class BusExchangeFragment extends FragmentBase {
	private LinearLayout div1;
	private ListView div2;
	private ListView history_list;
	private TextView no_data_ms;
	private TextView qd, zd;
	private ImageView qd_imageView, zd_imageView;
	private String city_name = "";
	/**
	 * Picks which input a tap on a div2 suggestion fills: true fills qd, false fills zd.
	 */
	private boolean isQd = true;// true表示编辑起点
	/**
	 * Suggestion strings that back div2; a tapped position is read from here.
	 */
	private ArrayList<String> list = null;
	private MyLDAdapter adapter;
	private MyReceiver receiver;
	private MyReceiver2 receiver2;

	private MyHistoryBusExchangeAdapter adapter2;
	/**
	 * Rows of history_list: at most three saved pairs plus a trailing null that acts as the
	 * clear-history row.
	 */
	private ArrayList<Collect_Bus_Exchange> bus_Exchanges = null;
	private History_Bus_Exchange_DAO bus_Exchange_DAO;
	/**
	 * Last located address; the "我的位置" label in either input is replaced by this value whenever a
	 * query leaves the fragment.
	 */
	private String my_address = "";
	private String home_address = "";
	private String company_address = "";
	private TextView home_text, company_text;
	private ImageView edit_my_address_image;
	private boolean isExchange = false;// 判断是否被调换过
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bus_exchange, null);
		list = new ArrayList<String>();
		bus_Exchanges = new ArrayList<Collect_Bus_Exchange>();
		bus_Exchange_DAO = new History_Bus_Exchange_DAO(getActivity());
		receiver = new BusExchangeFragment.MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("refresh_location_address");
		getActivity().registerReceiver(receiver, filter);
		receiver2 = new BusExchangeFragment.MyReceiver2();
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("refresh_homeAndCompany_address");
		getActivity().registerReceiver(receiver2, filter2);
		// The home and company addresses are read before init(view), because initLayout uses these
		// fields to fill the labels and to choose whether the edit icon shows.
		home_address = Storage.getString(getActivity(), "home_address");
		company_address = Storage.getString(getActivity(), "company_address");
		init(view);
		city_name = Storage.getString(getActivity(), "city_Name");
		my_address = Storage.getString(getActivity(), "location_address");
		// When a location is already stored, the start input begins as the "我的位置" label in the
		// highlight colour.
		if (!my_address.equals("")) {
			qd_imageView.setImageResource(R.drawable.my_location_icon);
			qd.setText("我的位置");
			qd.setTextColor(getActivity().getResources().getColor(R.color.lan3));
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 加载历史记录

		bus_Exchanges.clear();
		ArrayList<Collect_Bus_Exchange> historyList = bus_Exchange_DAO
				.findByAll();
		// Caps the history at the first three records in findByAll's order; for example, 5 stored
		// pairs give 3 data rows.
		int size = historyList.size();
		if (historyList.size() > 3) {
			size = 3;
		}
		for (int i = 0; i < size; i++) {
			Collect_Bus_Exchange bus_Exchange = historyList.get(i);
			bus_Exchanges.add(bus_Exchange);
		}
		if (bus_Exchanges.size() == 0) {
			history_list.setVisibility(View.GONE);
			no_data_ms.setVisibility(View.VISIBLE);
		} else {
			history_list.setVisibility(View.VISIBLE);
			no_data_ms.setVisibility(View.GONE);
			// The null sentinel is appended only when real rows exist, so an empty history shows
			// no_data_ms instead of a lone clear row; 3 records become 4 rows.
			bus_Exchanges.add(null);
		}
		// The adapter is created once and holds this same list object, so later resumes only need
		// notifyDataSetChanged after the list is refilled in place.
		if (adapter2 == null) {
			adapter2 = new MyHistoryBusExchangeAdapter(getActivity(),
					bus_Exchanges);
			history_list.setAdapter(adapter2);
		} else {
			adapter2.notifyDataSetChanged();
		}

	}

	@Override
	public void initLayout(View view) {
		qd = (TextView) view.findViewById(R.id.qd);
		zd = (TextView) view.findViewById(R.id.zd);
		div1 = (LinearLayout) view.findViewById(R.id.div1);
		div2 = (ListView) view.findViewById(R.id.div2);
		history_list = (ListView) view.findViewById(R.id.history_list);
		no_data_ms = (TextView) view.findViewById(R.id.no_data_ms);
		qd_imageView = (ImageView) view.findViewById(R.id.qd_image);
		zd_imageView = (ImageView) view.findViewById(R.id.zd_image);
		home_text = (TextView) view.findViewById(R.id.home_text);
		company_text = (TextView) view.findViewById(R.id.company_text);
		edit_my_address_image = (ImageView) view
				.findViewById(R.id.edit_my_address_image);
		if (!home_address.equals("")) {
			home_text.setText(home_address);
		}
		if (!company_address.equals("")) {
			company_text.setText(company_address);
		}
		// The edit icon appears only when both addresses are set; while either one is missing,
		// tapping its row opens MyAddressActivity instead.
		if (!home_address.equals("") && !company_address.equals("")) {
			edit_my_address_image.setVisibility(View.VISIBLE);
		} else {
			edit_my_address_image.setVisibility(View.GONE);
		}
	}

	@Override
	public void initListener(View view) {
		view.findViewById(R.id.exchange_btn).setOnClickListener(this);
		view.findViewById(R.id.search_btn).setOnClickListener(this);
		view.findViewById(R.id.nearby_btn).setOnClickListener(this);
		view.findViewById(R.id.collect_btn).setOnClickListener(this);
		view.findViewById(R.id.home_laout).setOnClickListener(this);
		view.findViewById(R.id.company_layout).setOnClickListener(this);
		edit_my_address_image.setOnClickListener(this);
		// Opens QueryActivity (type "1") to edit the start, passing both current values with the
		// label resolved to my_address; isLastEdit is "true" only when the end is already filled.
		qd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String zdString = zd.getText().toString();
				if(zdString.equals("我的位置")){
					zdString = my_address;
				}
				String qdString = "";
				if(qd.getText().toString().equals("我的位置")){
					qdString = my_address;
				}else {
					qdString = qd.getText().toString();
				}
				String isLastEdit = "false";
				if (!zdString.equals("")) {
					isLastEdit = "true";
				}
				startAnimActivity(
						QueryActivity.class,
						new String[] { "type", "content", "isLastEdit",
								"qdString", "zdString", "isQdOrZd" },
						new String[] { "1", qdString, isLastEdit, qdString,
								zdString, "qd" });
			}
		});
		// Mirror of the start handler: the content being edited is the end value, and isLastEdit
		// depends on whether the start text is non-empty.
		zd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String qdString = qd.getText().toString();
				if(qdString.equals("我的位置")){
					qdString = my_address;
				}
				String zdString = "";
				if(zd.getText().toString().equals("我的位置")){
					zdString = my_address;
				}else {
					zdString = zd.getText().toString();
				}
				String isLastEdit = "false";
				if (!qd.getText().toString().equals("")) {
					isLastEdit = "true";
				}
				startAnimActivity(
						QueryActivity.class,
						new String[] { "type", "content", "isLastEdit",
								"qdString", "zdString", "isQdOrZd" },
						new String[] { "1", zdString, isLastEdit, qdString,
								zdString, "zd" });
			}
		});
		// Fills the input chosen by isQd with the tapped suggestion, and searches at once when the
		// other input already has text.
		div2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String qdString = qd.getText().toString();
				String zdString = zd.getText().toString();
				if (isQd) {
					qd.setText(list.get(position));
					if (!zdString.equals("")) {
						// 如果已经选择终点，则直接公交换乘
						qdString = qd.getText().toString();
						startSearch(qdString, zdString);
					}
				} else {
					zd.setText(list.get(position));
					if (!qdString.equals("")) {
						// 如果已经选择起点，则直接公交换乘
						zdString = zd.getText().toString();
						startSearch(qdString, zdString);
					}
				}
			}
		});
		history_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// A null row is the sentinel added in onResume: tapping it deletes every stored
				// pair and empties the list the adapter shares.
				Collect_Bus_Exchange bus_Exchange = bus_Exchanges.get(position);
				if (bus_Exchange == null) {
					// 清除历史记录
					bus_Exchange_DAO.deleteModel();
					bus_Exchanges.clear();
					adapter2.notifyDataSetChanged();
					history_list.setVisibility(View.GONE);
					no_data_ms.setVisibility(View.VISIBLE);

				} else {
					String qdString = bus_Exchange.getQdString();
					String zdString = bus_Exchange.getZdString();
					startSearch(qdString, zdString);
				}
			}
		});
	}

	/**
	 * The pair is added to history only when findByName finds no match, so the same query is
	 * never stored twice. Afterwards the route list opens; div1 (history) stays shown, div2 is hidden.
	 */
	private void startSearch(String qdString, String zdString) {
		Collect_Bus_Exchange bus_Exchange = bus_Exchange_DAO.findByName(
				qdString, zdString);
		if (bus_Exchange == null) {
			// 如果查询的内容不在历史记录中，则保存查询
			bus_Exchange = new Collect_Bus_Exchange(qdString, zdString);
			bus_Exchange_DAO.addModel(bus_Exchange);
		}
		// 跳转至换乘路线界面
		startAnimActivity(BusExchangeListActivity.class, new String[] { "qd",
				"zd" }, new String[] { qdString.equals("我的位置") ? my_address : qdString, zdString.equals("我的位置") ? my_address : zdString });
		div1.setVisibility(View.VISIBLE);
		div2.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		String qdString = qd.getText().toString();
		String zdString = zd.getText().toString();
		switch (v.getId()) {
		case R.id.collect_btn:
			// 软件收藏列表
			startAnimActivity(CollectActivity.class, null, null);
			break;
		case R.id.search_btn:
			// 公交换乘
			if (!qdString.equals("") && !zdString.equals("")) {
				// 跳转至换乘路线界面
				startSearch(qdString, zdString);
			} else if (qdString.equals("")) {
				ShowToast("请输入起点");
			} else {
				ShowToast("请输入终点");
			}
			break;
		case R.id.nearby_btn:
			// 周边公交
			startAnimActivity(NearbyActivity.class, null, null);
			break;


		case R.id.exchange_btn:

			// Before swapping, the location icon and colour move with the location value. Example:
			// qd is "我的位置" and zd is "B"; zd gets the location icon, qd gets the plain start icon,
			// and after the swap qd reads "B" and zd reads "我的位置". Text equal to my_address is
			// first turned back into the label.
			if((!my_address.equals("") && qdString.equals(my_address))||qdString.equals("我的位置")){
				if(qdString.equals(my_address)) {
					qdString = "我的位置";
				}
				zd_imageView.setImageResource(R.drawable.my_location_icon);
				zd.setTextColor(getResources().getColor(R.color.lan3));
				qd_imageView.setImageResource(R.drawable.qd_image);
				qd.setTextColor(getResources().getColor(R.color.black));
			}else if((!my_address.equals("") && zdString.equals(my_address))||zdString.equals("我的位置")){
				if(zdString.equals(my_address)) {
					zdString = "我的位置";
				}
				qd_imageView.setImageResource(R.drawable.my_location_icon);
				qd.setTextColor(getResources().getColor(R.color.lan3));
				zd_imageView.setImageResource(R.drawable.zd_image);
				zd.setTextColor(getResources().getColor(R.color.black));
			}

			// 调换输入框
			qd.setText(zdString);
			zd.setText(qdString);
			if (!isExchange) {
				isExchange = true;
			} else {
				isExchange = false;
			}
			break;
		case R.id.edit_my_address_image:
			// 跳至我的地址编辑页面
			startAnimActivity(MyAddressActivity.class, null, null);
			break;
		case R.id.home_laout:
			// 从起点查询到家的公交路线
			qdString = qd.getText().toString();
			if (home_address.equals("")) {
				// 没有设置家的地址
				startAnimActivity(MyAddressActivity.class, null, null);
			} else {
				if (qdString.equals("我的位置")) {
					qdString = my_address;
				}
				startSearch(qdString, home_address);
			}
			break;
		case R.id.company_layout:
			// 从起点查询到公司的公交路线
			qdString = qd.getText().toString();
			if (company_address.equals("")) {
				// 没有设置公司的地址
				startAnimActivity(MyAddressActivity.class, null, null);
			} else {
				if (qdString.equals("我的位置")) {
					qdString = my_address;
				}
				startSearch(qdString, company_address);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
		getActivity().unregisterReceiver(receiver2);
	}

	private class MyReceiver2 extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String home_address_string = intent.getStringExtra("home_address");
			String company_address_string = intent
					.getStringExtra("company_address");
			// The labels take the values from the intent, but the fields below are reloaded from
			// Storage, so later searches use whatever Storage holds.
			if (!home_address_string.equals("")) {
				home_text.setText(home_address_string);
			} else if (home_address_string.equals("")) {
				home_text.setText("点击设置");
			}
			if (!company_address_string.equals("")) {
				company_text.setText(company_address_string);
			} else if (company_address_string.equals("")) {
				company_text.setText("点击设置");
			}
			if (!home_address_string.equals("")
					&& !company_address_string.equals("")) {
				edit_my_address_image.setVisibility(View.VISIBLE);
			} else {
				edit_my_address_image.setVisibility(View.GONE);
			}
			home_address = Storage.getString(getActivity(), "home_address");
			company_address = Storage.getString(getActivity(), "company_address");

		}

	}

	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras become empty strings, so an intent without isQdOrZd falls into the
			// end-input branch below.
			String isQdOrZd = "";
			if (intent.getStringExtra("isQdOrZd") != null) {
				isQdOrZd = intent.getStringExtra("isQdOrZd");
			}
			String edit_content = "";
			if (intent.getStringExtra("edit_content") != null) {
				edit_content = intent.getStringExtra("edit_content");
			}
			String location_address = intent.getStringExtra("location_address");
			// A real address here updates my_address, but it turns the start into the "我的位置" label
			// only when both inputs are still empty, so text the user has entered is left alone.
			if (!location_address.equals("") && !location_address.equals("1111")) {
				my_address = location_address;
				// 只在输入框都没输入的情况下设置成我的位置
				if (qd.getText().toString().equals("")
						&& zd.getText().toString().equals("")) {
					qd_imageView.setImageResource(R.drawable.my_location_icon);
					qd.setText("我的位置");
					qd.setTextColor(getActivity().getResources().getColor(
							R.color.lan3));
				}

			}else if(location_address.equals("1111")){
				if(isQdOrZd.equals("qd")){
					//是否设置为我的位置
					if(edit_content.equals(my_address)){
						qd_imageView.setImageResource(R.drawable.my_location_icon);
						qd.setTextColor(getActivity().getResources().getColor(R.color.lan3));
						qd.setText("我的位置");
					}else {
						qd_imageView.setImageResource(R.drawable.qd_image);
						qd.setTextColor(getActivity().getResources().getColor(R.color.black));
						qd.setText(edit_content);
					}
				}else {
					//终点
					if(edit_content.equals(my_address)){
						zd_imageView.setImageResource(R.drawable.my_location_icon);
						zd.setTextColor(getActivity().getResources().getColor(R.color.lan3));
						zd.setText("我的位置");
					}else {
						zd_imageView.setImageResource(R.drawable.zd_image);
						zd.setTextColor(getActivity().getResources().getColor(R.color.black));
						zd.setText(edit_content);
					}
				}
			}
		}

	}
}
