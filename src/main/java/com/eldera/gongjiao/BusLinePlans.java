/*
 * Fetches ride plans in the background and then, on the UI thread, replaces the activity's whole
 * content with a list of them. The constructor reads the intent extras and picks the data source
 * once. doInBackground fills three result lists from either the city database or the server
 * answer. onPostExecute turns them into parallel lists of BusTransfer plans and row texts, and a
 * tap passes the chosen plan and the data source on.
 */
package com.eldera.gongjiao;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldera.gongjiao.help.GongJiaoHelpClass;
import com.eldera.gongjiao.help.Storage;
import com.eldera.gongjiao.http.NetUtil;
import com.eldera.gongjiao.http.NineYaoApi;
import com.eldera.gongjiao.model.BusTransfer;
import com.eldera.gongjiao.model.BusTransships1;
import com.eldera.gongjiao.model.BusTransships2;
import com.eldera.gongjiao.model.Transfer_lines;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * The older role of BusLineActivity: the ride plans between two stations (extras qdString,
 * zdString, qdId, zdId), direct first, then one change, then two changes. A tapped plan opens
 * BusLineInfoActivity. Online the server answers (/api/ride/bus); offline, or with the offline
 * switch on, the city's database does (BusLineActivity.getZd/getBusTransships1/2).
 */
public class BusLinePlans extends AsyncTask<Void, Void, Void> {
	private Activity activity;
	private String qdString, zdString, qdId, zdId, netWorkInfo;
	private ArrayList<Transfer_lines> transfer_linesList = null;
	private ArrayList<BusTransships1> busTransships1s = null;
	private ArrayList<BusTransships2> busTransships2s = null;

	public BusLinePlans(Activity activity) {
		this.activity = activity;
		qdString = activity.getIntent().getStringExtra("qdString");
		zdString = activity.getIntent().getStringExtra("zdString");
		qdId = activity.getIntent().getStringExtra("qdId");
		zdId = activity.getIntent().getStringExtra("zdId");
		// The source is fixed here, on the thread that creates the task, and kept for the task's
		// whole run. A -1 network type or the "off_time" setting "yes" forces the database.
		if (NetUtil.getAPNType(activity) == -1 || Storage.getString(activity, "off_time").equals("yes")) {
			netWorkInfo = "lixian";
		} else {
			netWorkInfo = "zaixian";
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (netWorkInfo.equals("lixian")) {
			// The saved city letter selects which city's database the three queries read.
			String cityLetter = Storage.getString(activity, "cityLetter");
			transfer_linesList = BusLineActivity.getZd(cityLetter, qdId, zdId);
			busTransships1s = BusLineActivity.getBusTransships1(cityLetter, qdId, zdId);
			busTransships2s = BusLineActivity.getBusTransships2(cityLetter, qdId, zdId);
		} else {
			WeakHashMap<String, String> hm = new WeakHashMap<String, String>();
			hm.put("qdId", qdId);
			hm.put("zdId", zdId);
			String jsonString = new NineYaoApi().getBusLineInfo(hm);
			// A null answer leaves all three lists null. The loops below treat that as empty, so
			// the user gets the no-plan toast.
			if (jsonString != null) {
				transfer_linesList = GongJiaoHelpClass.parseBusLineDirect(activity, jsonString);
				busTransships1s = GongJiaoHelpClass.parseBusLineTransships1(activity, jsonString);
				busTransships2s = GongJiaoHelpClass.parseBusLineTransships2(activity, jsonString);
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// The query screen showed the loading dialog before opening this one.
		if (GongJiaoHelpClass.dlg != null) {
			GongJiaoHelpClass.dlg.dismiss();
		}
		// plans and texts grow together in addPlan, so text row i always describes plan i.
		final ArrayList<BusTransfer> plans = new ArrayList<BusTransfer>();
		ArrayList<String> texts = new ArrayList<String>();
		for (int i = 0; transfer_linesList != null && i < transfer_linesList.size(); i++) {
			Transfer_lines line = transfer_linesList.get(i);
			// faIndex counts within its own group, so two direct plans and one single change give
			// indices 0, 1 and 0, and faString tells the groups apart.
			addPlan(plans, texts, "直达", i, line.getName() + " " + line.getDistance() + "站");
		}
		for (int i = 0; busTransships1s != null && i < busTransships1s.size(); i++) {
			BusTransships1 plan = busTransships1s.get(i);
			// A one-change row reads boarding lines, then the transfer station, then the onward
			// lines, e.g. "A/B → S → C".
			addPlan(plans, texts, "换乘一次", i, names(plan.getTransfer_lines_up_list()) + " → " + plan.getName()
					+ " → " + names(plan.getTransfer_lines_down_list()));
		}
		for (int i = 0; busTransships2s != null && i < busTransships2s.size(); i++) {
			BusTransships2 plan = busTransships2s.get(i);
			addPlan(plans, texts, "换乘两次", i, names(plan.getUpStation().getTransfer_lines_list()) + " → "
					+ plan.getUpStation().getName() + " → " + plan.getName() + " → " + plan.getDownStation().getName()
					+ " → " + names(plan.getDownStation().getTransfer_lines_list()));
		}
		// The empty list with its header is still shown after the toast.
		if (plans.size() == 0) {
			Toast.makeText(activity, "没有找到换乘方案", Toast.LENGTH_LONG).show();
		}

		ListView listView = new ListView(activity);
		TextView header = new TextView(activity);
		header.setText(qdString + " → " + zdString);
		header.setPadding(20, 20, 20, 20);
		// The header is added as not selectable, so tapping it is not delivered as an item click.
		listView.addHeaderView(header, null, false);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, texts));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The plans are indexed by id, not position, because the header shifts positions
				// by one: the first plan sits at position 1 with id 0.
				BusTransfer plan = plans.get((int) id);
				Intent in = new Intent(activity, BusLineInfoActivity.class);
				in.putExtra("qdString", qdString);
				in.putExtra("zdString", zdString);
				in.putExtra("qdId", qdId);
				in.putExtra("zdId", zdId);
				in.putExtra("faString", plan.getFaString());
				in.putExtra("faIndex", plan.getFaIndex());
				in.putExtra("info", plan.getInfo());
				in.putExtra("netWorkInfo", netWorkInfo);
				activity.startActivity(in);
			}
		});
		activity.setContentView(listView);
	}

	private void addPlan(ArrayList<BusTransfer> plans, ArrayList<String> texts, String faString, int faIndex, String info) {
		BusTransfer plan = new BusTransfer();
		plan.setFaString(faString);
		plan.setFaIndex(faIndex + "");
		plan.setInfo(info);
		plans.add(plan);
		texts.add(faString + "  " + info);
	}

	private static String names(ArrayList<Transfer_lines> lines) {
		// Names are joined with "/" only between entries, so lines A and B give "A/B" and an empty
		// list gives an empty string.
		StringBuilder sb = new StringBuilder();
		for (Transfer_lines line : lines) {
			sb.append(sb.length() == 0 ? "" : "/").append(line.getName());
		}
		return sb.toString();
	}
}
