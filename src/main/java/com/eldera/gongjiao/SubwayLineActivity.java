/*
 * Shows a subway map page in a WebView, under a title built from the city name. The name comes
 * from storage unless the intent carries one. setLayout then configures the WebView and loads a
 * fixed address through loadUrl, which shows the loading dialog that onPageFinished later closes.
 */
package com.eldera.gongjiao;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eldera.gongjiao.help.ActivityAnimator;
import com.eldera.gongjiao.help.GongJiaoHelpClass;
import com.eldera.gongjiao.help.Storage;

import java.lang.reflect.Method;

public class SubwayLineActivity extends Activity implements View.OnClickListener {
	private String cityName,cityLetter;
	private WebView webView;
	private TextView title;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_line_subway);
		cityLetter = Storage.getString(getApplicationContext(), "cityLetter");
		cityName = Storage.getString(getApplicationContext(), "cityName");
		// MetroActivity passes the city picked from its list.
		if (getIntent().getStringExtra("cityName") != null) {
			cityName = getIntent().getStringExtra("cityName");
		}
		
		setLayout();
	}

	public void setLayout() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.subway_name);
		// For example, 上海 gives the title 上海地铁图.
		title.setText(cityName + "地铁图");
		
		webView = (WebView) findViewById(R.id.subway_webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// 是否可以执行js，默认不可以
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			// Every link is loaded in this same WebView rather than handed to another app;
			// returning true tells the WebView the navigation is handled.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			// The view is revealed and the dialog closed only once a page finishes loading.
			public void onPageFinished(WebView view, String url) {
				webView.setVisibility(View.VISIBLE);
				GongJiaoHelpClass.dlg.dismiss();
			}

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			}
		});
		// The address is fixed and does not include the city name.
		loadUrl("http://www.gongjiao.com");
	}

	/**
	 * Does nothing until setLayout has assigned the WebView; otherwise it shows the dialog,
	 * requests the URL, then reloads it.
	 */
	public void loadUrl(String url) {
		if (webView != null) {
			GongJiaoHelpClass.showLoadingDialog(getApplicationContext());
			webView.loadUrl(url);
			webView.reload();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			ActivityAnimator anim=new ActivityAnimator();
			Method method;
			try {
				method = anim.getClass().getMethod("stackBackAnimation",Activity.class);
				method.invoke(anim, SubwayLineActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * The back key finishes with the reverse transition, then passes the event on to the
	 * superclass.
	 */
	@Override  
	 public boolean onKeyDown(int keyCode, KeyEvent event){  
		 Method method = null;
	     if(keyCode==KeyEvent.KEYCODE_BACK){  
	    	finish();
	    	ActivityAnimator anim=new ActivityAnimator();
			try {
				method = anim.getClass().getMethod("stackBackAnimation",Activity.class);
				method.invoke(anim, SubwayLineActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
	     }  
	     return super.onKeyDown(keyCode, event);  
	 }
}
