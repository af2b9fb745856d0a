/*
 * Shows a fixed list of city names. A tap starts SubwayLineActivity with the tapped name in the
 * cityName extra.
 */
package com.eldera.gongjiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldera.gongjiao.adapter.MetroChooseCityAdapter;

/**
 * 地铁: the cities with a metro map; a tapped city opens its map in SubwayLineActivity.
 */
public class MetroActivity extends Activity {
	/**
	 * The click handler indexes this array by row position, so the adapter must show it in the
	 * same order.
	 */
	private String[] mCitys = {"北京", "成都", "大连", "广州", "杭州", "昆明", "南京", "上海", "深圳", "沈阳", "苏州", "天津", "武汉", "西安", "香港", "长春", "重庆"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		setContentView(listView);
		listView.setAdapter(new MetroChooseCityAdapter(this, mCitys));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in = new Intent(MetroActivity.this, SubwayLineActivity.class);
				in.putExtra("cityName", mCitys[position]);
				startActivity(in);
			}
		});
	}
}
