package com.eldera.gongjiao.help;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldera.gongjiao.SubwayLineActivity;

import java.util.Locale;

/**
 * 自定义WebViewClient 用于本地调用JS方法
 */
public class MyWebViewClient extends WebViewClient  
{
	private WebView mWebView;

	public MyWebViewClient(SubwayLineActivity activity,WebView webView) 
	{
		mWebView = webView;
	}
	
    public final boolean shouldOverrideUrlLoading(WebView webView, String url)
    {
    	// Every link loads in this same WebView; returning true keeps the system from handling it.
    	webView.loadUrl(url);
        return true;
    }

    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl)
    {
    }
    
	/**
	 * 页面缩放
	 */
	@Override
	public final void onScaleChanged(WebView webView, float oldScale, float newScale) 
	{
		// Passes the new scale to the page's scaleChanged function; %f writes six decimals with a
		// point in every locale, e.g. 1.5 becomes 1.500000.
		mWebView.loadUrl(String.format(Locale.US, "javascript:scaleChanged(%f)", newScale));
	}
	
}
