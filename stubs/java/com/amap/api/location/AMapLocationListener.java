// Stand-in for the AMap location SDK listener of the LocationManagerProxy API
// (com.amap.api.location.AMapLocationListener), which extends Android's LocationListener.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
