/*
 * Collects feedback text and one contact detail, checks the contact against the chosen type
 * (email, mobile number or QQ) and sends both as a GET query through Volley. isType is written by
 * onCheckedChanged and read in onClick. It starts at "1", so email validation applies until
 * another button is chosen. A reply containing "error":0 shows success, finishes the activity and
 * plays a back transition found by reflection; any other reply shows the server's errorMessage.
 */
package com.eldera.gongjiao;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldera.android.gj_query.help.ActivityAnimator;
import com.eldera.android.gj_query.help.BaseActivity;
import com.eldera.android.gj_query.help.GbbHelpClass;

import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class TicklingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	private EditText edit_tickling, edit_contact;
	private RadioGroup radioGroup = null;
	private RadioButton radioButton1,radioButton2,radioButton3;
	/**
	 * "1" means email, "2" mobile and "3" QQ; it decides which query parameter carries the
	 * contact.
	 */
	private String isType = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tickling);
		init();
		setTopLayout("反馈");
	}

	/**
	 * Reached through initLayout; it also registers this activity as the radio group's listener.
	 */
	protected void setLayout() {
		findViewById(R.id.submit_btn).setOnClickListener(this);
		edit_tickling = (EditText) findViewById(R.id.edit_tickling);
		edit_contact = (EditText) findViewById(R.id.edit_contact);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		radioGroup.setOnCheckedChangeListener(this);
		radioButton1=(RadioButton) findViewById(R.id.radio0);
		radioButton2=(RadioButton) findViewById(R.id.radio1);
		radioButton3=(RadioButton) findViewById(R.id.radio2);
	}

	private void httpRequest(String content, String email, String phone, String qq) {
		showLoadingDialog(this, "正在反馈...");
		// Every field is URL-encoded; only one contact field is filled, and the others are empty.
		String path = "http://app-host.example/api/feedback?content=" + URLEncoder.encode(content) + "&email=" + URLEncoder.encode(email) + "&phone=" + URLEncoder.encode(phone) + "&qq=" + URLEncoder.encode(qq);
		// A new queue is created for each submission.
		RequestQueue mQueue = Volley.newRequestQueue(this);
		StringRequest stringRequest = new StringRequest(path, feedbackListener, errorListener);
		mQueue.add(stringRequest);
	}

	Response.Listener<String> feedbackListener = new Response.Listener<String>() {
		public void onResponse(String jsonString) {
			if (dlg != null) {
				dlg.dismiss();
			}
			// Success is a substring match, not a parse: the body must contain "error":0 exactly,
			// so {"error": 0} with a space falls into the failure branch.
			if (jsonString.indexOf("\"error\":0") != -1) {
				Toast.makeText(getApplicationContext(), "反馈成功!", Toast.LENGTH_LONG).show();
				finish();
				ActivityAnimator anim = new ActivityAnimator();
				try {
					// The transition method is looked up by name with an Activity parameter; if
					// the lookup or the call fails, the error is only logged and the activity has
					// still finished.
					Method method = anim.getClass().getMethod("stackBackAnimation", Activity.class);
					method.invoke(anim, TicklingActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				String errorString = "";
				try {
					// If the body is not JSON or lacks errorMessage, errorString stays empty and
					// only the prefix is shown.
					JSONObject obj = new JSONObject(jsonString);
					errorString = obj.getString("errorMessage");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The error message is URL-decoded before it is shown.
				Toast.makeText(getApplicationContext(), "反馈失败:" + URLDecoder.decode(errorString), Toast.LENGTH_LONG).show();
			}
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {
			Log.e("TAG", error.getMessage(), error);
			if (dlg != null) {
				dlg.dismiss();
			}
			Toast.makeText(getApplicationContext(), "反馈失败!", Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			backAnimActivity();
			break;
		case R.id.submit_btn:
			String contact = edit_contact.getText().toString();
			String content = edit_tickling.getText().toString();
			// When either field is empty nothing is sent and a toast asks for it.
			if (content.equals("") || contact.equals("")) {
				ShowToast(content.equals("") ? "请输入反馈内容" : "请输入联系方式");
				break;
			}
			if (isType.equals("1")) {
				if (GbbHelpClass.isEmail(contact)) {// 判断邮箱
					httpRequest(content, contact, "", "");
				} else {
					Toast.makeText(getApplicationContext(), "邮箱格式不正确!", Toast.LENGTH_LONG).show();
				}
			} else if (isType.equals("2")) {
				if (GbbHelpClass.isMobileNO(contact)) {
					httpRequest(content, "", contact, "");
				} else {
					Toast.makeText(getApplicationContext(), "您输入的不是手机号码!", Toast.LENGTH_LONG).show();
				}
			} else {
				// A QQ contact must be numeric and at least five bytes long; digits are one byte
				// each, so "1234" is rejected and "12345" accepted.
				if (GbbHelpClass.isNumeric(contact) && contact.getBytes().length >= 5) {
					httpRequest(content, "", "", contact);
				} else {
					Toast.makeText(getApplicationContext(), "您输入的不是QQ号码!", Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs the same reflective back transition as a successful submit, then still passes the
		// key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnimator anim = new ActivityAnimator();
			try {
				Method method = anim.getClass().getMethod("stackBackAnimation", Activity.class);
				method.invoke(anim, TicklingActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids outside the three buttons leave isType unchanged.
		switch (checkedId) {
		case R.id.radio0:
			isType="1";
			break;
		case R.id.radio1:
			isType="2";
			break;
		case R.id.radio2:
			isType="3";
			break;
		}
	}

	@Override
	public void initLayout() {
		setLayout();	
	}

	@Override
	public void initListener() {
		
	}
}
