/*
 * Shows the saved home and company addresses and lets the user change or clear each one.
 * initLayout reads both from Storage and shows the placeholder "点击设置" for an empty value. Tapping
 * an address opens QueryActivity, and the chosen address comes back through a "my_address"
 * broadcast to MyReceiver. MyReceiver shows the address, stores it and rebroadcasts both addresses
 * under "refresh_homeAndCompany_address". The delete icons clear one address and send the same
 * refresh broadcast. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.eldera.gongjiao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldera.android.gj_query.help.BaseActivity;
import com.eldera.android.gj_query.help.Storage;

/**
 * 常用地址
 */
public class MyAddressActivity extends BaseActivity{

	/**
	 * These two views show the stored values and also act as the buttons that start editing each
	 * address.
	 */
	private TextView home_address;
	private TextView company_address;
	/**
	 * The same instance must reach both registerReceiver in onCreate and unregisterReceiver in
	 * onDestroy.
	 */
	private MyReceiver receiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_address);
		receiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("my_address");
		// Registering at creation rather than on resume keeps the receiver listening while
		// QueryActivity is in front, which is when the chosen address is sent.
		registerReceiver(receiver, intentFilter);
		init();
	}
	
	@Override
	public void initLayout() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("常用地址");
		
		home_address = (TextView) findViewById(R.id.home_address);
		company_address = (TextView) findViewById(R.id.company_address);
		// Both values are compared with equals below, so Storage.getString must return a non-null
		// string; an empty string means the address is not set.
		String home_address_string = Storage.getString(getApplicationContext(), "home_address");
		String company_address_string = Storage.getString(getApplicationContext(), "company_address");
		// An unset address shows the placeholder text instead of a blank row, so there is still
		// something visible to tap.
		if(home_address_string.equals("")){
			home_address.setText("点击设置");
		}
		else{
			home_address.setText(home_address_string);
		}
		
		if(company_address_string.equals("")){
			company_address.setText("点击设置");
		}
		else{
			company_address.setText(company_address_string);
		}
	}

	@Override
	public void initListener() {
		// All five views route to the single onClick below, which tells them apart by view id.
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.home_delete_image).setOnClickListener(this);
		findViewById(R.id.company_delete_image).setOnClickListener(this);
		home_address.setOnClickListener(this);
		company_address.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the two delete branches use this intent.
		Intent intent2 = new Intent();
		switch(v.getId()){
		case R.id.back_btn:
			backAnimActivity();
			break;
		case R.id.home_address:
			// Keys and values are paired by index. The last value is "home" here and "company"
			// below, matching the words MyReceiver compares isHomeOrCompany against.
			startAnimActivity(QueryActivity.class,
					new String[] { "type", "content", "isLastEdit", "qdString", "zdString", "isQdOrZd" },
					new String[] { "4", "", "", "", "", "home" });
			break;
		case R.id.company_address:
			startAnimActivity(QueryActivity.class,
					new String[]{"type", "content", "isLastEdit", "qdString", "zdString", "isQdOrZd"},
					new String[]{"4", "", "", "", "", "company"});
			break;
		case R.id.home_delete_image:
			// The cleared address is stored as an empty string, so initLayout shows the
			// placeholder for it next time. The broadcast carries both addresses: the cleared one
			// as "", the other read back from Storage.
			Storage.saveString(getApplicationContext(), "home_address", "");
			home_address.setText("点击设置");
			intent2.putExtra("home_address", "");
			intent2.putExtra("company_address", Storage.getString(getApplicationContext(), "company_address"));
			intent2.setAction("refresh_homeAndCompany_address");
			sendBroadcast(intent2);
			break;
		case R.id.company_delete_image:
			Storage.saveString(getApplicationContext(), "company_address", "");
			company_address.setText("点击设置");
			intent2.putExtra("home_address", Storage.getString(getApplicationContext(), "home_address"));
			intent2.putExtra("company_address", "");
			intent2.setAction("refresh_homeAndCompany_address");
			sendBroadcast(intent2);
			break;
		}
	}
	
	private class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String address = intent.getStringExtra("address");
			String isHomeOrCompany = intent.getStringExtra("isHomeOrCompany");
			Intent intent2 = new Intent();
			// Any value other than "home" takes the company branch. The extra must be present,
			// since a missing one gives null and equals is then called on it.
			if(isHomeOrCompany.equals("home")){
				home_address.setText(address);
				// Storing the address makes initLayout show it the next time this screen opens.
				Storage.saveString(getApplicationContext(), "home_address", address);
				intent2.putExtra("home_address", address);
				intent2.putExtra("company_address", Storage.getString(getApplicationContext(), "company_address"));
			}
			else{
				company_address.setText(address);
				Storage.saveString(getApplicationContext(), "company_address", address);
				intent2.putExtra("home_address", Storage.getString(getApplicationContext(), "home_address"));
				intent2.putExtra("company_address", address);
			}
			// This is the same action and the same pair of extras as the delete branches, so
			// listeners always receive both current addresses.
			intent2.setAction("refresh_homeAndCompany_address");
			sendBroadcast(intent2);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
