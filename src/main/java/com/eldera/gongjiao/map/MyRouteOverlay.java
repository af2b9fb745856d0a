/*
 * Route overlay whose tap shows the tapped item's title as a long toast.
 */
package com.eldera.gongjiao.map;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.RouteOverlay;

public class MyRouteOverlay extends RouteOverlay {
    private Activity mActivity;
    public MyRouteOverlay(Activity activity, MapView mapView) {
        super(activity, mapView);
        mActivity=activity;
    }

    @Override
    protected boolean onTap(int index) {
        // Unlike the POI overlays, this tap handler does not call the base onTap.
        OverlayItem item = getItem(index);
        Toast.makeText(mActivity, item.getTitle(), Toast.LENGTH_LONG).show();
        return true;
    }
}
