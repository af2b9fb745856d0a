/*
 * Map overlay whose tap turns the tapped POI's name into a server request for station lists.
 */
package com.eldera.gongjiao.map;

import android.app.Activity;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PoiOverlay;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKSearch;
import com.eldera.gongjiao.help.GongJiaoHelpClass;
import com.eldera.gongjiao.http.NineYaoService;
import com.eldera.gongjiao.http.Task;
import com.eldera.gongjiao.http.TaskType;

import java.util.WeakHashMap;

/**
 * POI markers. A tap sends the POI name and mCityId as TASK_GETSTATIONLIST3 to a new NineYaoService.
 */
public class MyPoiOverlay extends PoiOverlay {
    MKSearch mSearch;
    Activity mActivity;
    String mCityId;

    public MyPoiOverlay(Activity activity, MapView mapView, MKSearch search,String cityId) {
        super(activity, mapView);
        mSearch = search;
        mActivity = activity;
        mCityId=cityId;
    }

    @Override
    protected boolean onTap(int index) {
        // Base tap handling runs first; the POI at index is then read without a null check, so
        // index must refer to a POI held by this overlay.
        super.onTap(index);
        MKPoiInfo info = getPoi(index);
        if (info.hasCaterDetails) {
            mSearch.poiDetailSearch(info.uid);
        }
        // Shows the loading dialog before the request is queued; the request's result is not
        // handled in this class.
        GongJiaoHelpClass.showLoadingDialog(mActivity);
        // The keys are string literals, which stay strongly reachable, so the weak map keeps both
        // entries.
        WeakHashMap<String, String> hm=new WeakHashMap<String, String>();
        hm.put("message", info.name);
        hm.put("city_id", mCityId);
        Task task=new Task(TaskType.TASK_GETSTATIONLIST3, hm);
        NineYaoService service = new NineYaoService();
        service.addNewTask(task);
        // Returning true marks the tap as handled.
        return true;
    }
}
