package com.eldera.gongjiao;

import android.app.Application;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.search.MKPoiInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Application of both versions. The map screens create mBMapManager on first use; the location
 * client exists from the start because IndexViewPagerActivity uses it without a check.
 */
public class DemoApplication extends Application {
	private static DemoApplication mInstance = null;
	public BMapManager mBMapManager = null;
	public LocationClient mLocClient = null;
	/**
	 * Bus stops near the last location, written by MyLocationSearchListener; null until the first
	 * result.
	 */
	public static ArrayList<MKPoiInfo> poiInfoList;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		mLocClient = new LocationClient(this);
		// The weather icons of both versions are loaded by URL through the shared ImageLoader.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * Reports network and key errors of the map engine.
	 */
	public static class MyGeneralListener implements MKGeneralListener {
		@Override
		public void onGetNetworkState(int iError) {
			if (iError != 0 && mInstance != null) {
				Toast.makeText(mInstance, "您的网络出错啦!", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError != 0 && mInstance != null) {
				Toast.makeText(mInstance, "地图授权失败!", Toast.LENGTH_LONG).show();
			}
		}
	}
}
