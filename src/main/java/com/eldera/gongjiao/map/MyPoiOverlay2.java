/*
 * Map overlay whose tap starts a detail search when the POI offers one, shows a loading dialog,
 * and queues a server request built from the POI name and the city id given at construction.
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
 * Same as MyPoiOverlay, except a tap queues TASK_GETSTATIONLIST2 with the POI name and mCityId.
 */
public class MyPoiOverlay2 extends PoiOverlay {
    MKSearch mSearch;
    Activity mActivity;
    String mCityId;

    public MyPoiOverlay2(Activity activity, MapView mapView, MKSearch search,String cityId) {
        super(activity, mapView);
        mSearch = search;
        mActivity = activity;
        mCityId=cityId;
    }

    @Override
    protected boolean onTap(int index) {
        // Base tap handling runs first; getPoi(index) is used without a null check, so index must
        // refer to a POI held by this overlay.
        super.onTap(index);
        MKPoiInfo info = getPoi(index);
        if (info.hasCaterDetails) {
            mSearch.poiDetailSearch(info.uid);
        }
        GongJiaoHelpClass.showLoadingDialog(mActivity);
        // The keys are string literals, which stay strongly reachable, so the weak map keeps both
        // entries.
        WeakHashMap<String, String> hm=new WeakHashMap<String, String>();
        hm.put("message", info.name);
        hm.put("city_id", mCityId);
        Task task=new Task(TaskType.TASK_GETSTATIONLIST2, hm);
        NineYaoService service = new NineYaoService();
        service.addNewTask(task);
        // Returning true marks the tap as handled, so it is not passed on.
        return true;
    }
}
