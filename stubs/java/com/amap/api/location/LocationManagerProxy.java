// Stand-in for the AMap location SDK device (com.amap.api.location.LocationManagerProxy): takes the
// newer of Android's LocationManager last known GPS and network fixes, names the city and address
// from the nearest city and place of the shared data set (stubs.StubData), and reports to the
// listeners on the main thread at once and then every minTime ms until removed. Without a fix the
// result carries error code NO_FIX.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import stubs.StubData;

public class LocationManagerProxy {
    public static final int NO_FIX = 1;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Runnable> requests = new HashMap<AMapLocationListener, Runnable>();

    private LocationManagerProxy(Context context) {
        this.context = context;
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /** The stand-in reads the GPS and network fixes either way. */
    public void setGpsEnable(boolean enable) {
    }

    public void requestLocationData(String provider, final long minTime, float minDistance,
            final AMapLocationListener listener) {
        removeUpdates(listener);
        Runnable report = new Runnable() {
            public void run() {
                handler.postDelayed(this, minTime);
                listener.onLocationChanged(locate());
            }
        };
        requests.put(listener, report);
        handler.post(report);
    }

    public void removeUpdates(AMapLocationListener listener) {
        Runnable report = requests.remove(listener);
        if (report != null) {
            handler.removeCallbacks(report);
        }
    }

    public void destroy() {
        for (Runnable report : requests.values()) {
            handler.removeCallbacks(report);
        }
        requests.clear();
    }

    private AMapLocation locate() {
        Location fix = StubData.lastFix(context);
        if (fix == null) {
            return new AMapLocation(new Location("lbs"), "", "", new AMapLocException(NO_FIX, "no location fix"));
        }
        StubData.City city = StubData.get().nearestCity(fix.getLatitude(), fix.getLongitude());
        StubData.Place place = city.nearestPlace(fix.getLatitude(), fix.getLongitude());
        String cityName = city.name + "市";
        return new AMapLocation(fix, cityName, cityName + (place == null ? "" : place.address),
                new AMapLocException(0, "success"));
    }
}
