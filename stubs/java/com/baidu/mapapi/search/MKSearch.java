// Replacement for the Baidu map SDK 2.x search (com.baidu.mapapi.search.MKSearch): answers from the
// shared data set (stubs.StubData) and reports to the listener on the main thread. Error 0 is
// success, 100 means nothing was found.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import stubs.StubData;

public class MKSearch {
    static final int NOT_FOUND = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    /** Bus stops within radius metres of the point, nearest first. */
    public int poiSearchNearBy(String key, GeoPoint pt, int radius) {
        // The key is ignored here: the result is always the data set's bus stops near the point,
        // while the SDK searches for places matching the keyword.
        double lat = pt.getLatitudeE6() / 1E6, lon = pt.getLongitudeE6() / 1E6;
        final ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
        for (StubData.Stop stop : StubData.get().nearestCity(lat, lon).stopsNear(lat, lon, radius)) {
            MKPoiInfo info = new MKPoiInfo();
            info.name = stop.name;
            info.uid = stop.id;
            info.ePoiType = 1;
            info.pt = point(stop.lat, stop.lon);
            Set<String> names = new LinkedHashSet<String>();
            for (StubData.Line line : stop.lines) {
                names.add(line.name);
            }
            info.address = TextUtils.join(";", names);
            pois.add(info);
        }
        post(new Runnable() {
            public void run() {
                if (pois.isEmpty()) {
                    listener.onGetPoiResult(null, 0, NOT_FOUND);
                } else {
                    listener.onGetPoiResult(new MKPoiResult(pois), 0, 0);
                }
            }
        });
        return 0;
    }

    /** Bus lines of the city whose name or full name contains the key (ePoiType 2, uid = line id). */
    public int poiSearchInCity(String city, String key) {
        // Only bus lines can match here, while the SDK searches places of every kind in the city
        // by keyword.
        StubData.City c = StubData.get().city(city);
        final ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
        for (int i = 0; c != null && !TextUtils.isEmpty(key) && i < c.lines.size(); i++) {
            StubData.Line line = c.lines.get(i);
            if (line.name.equals(key) || line.fullName.contains(key)) {
                MKPoiInfo info = new MKPoiInfo();
                info.name = line.fullName;
                info.uid = line.id;
                info.ePoiType = 2;
                pois.add(info);
            }
        }
        post(new Runnable() {
            public void run() {
                listener.onGetPoiResult(pois.isEmpty() ? null : new MKPoiResult(pois), 0, pois.isEmpty() ? NOT_FOUND : 0);
            }
        });
        return 0;
    }

    /** The stops of the line with this uid, as a route. */
    public int busLineSearch(String city, String uid) {
        StubData.City c = StubData.get().city(city);
        final StubData.Line line = c == null ? null : c.line(uid);
        final MKRoute route = new MKRoute();
        for (int i = 0; line != null && i < line.stops.size(); i++) {
            StubData.Stop stop = line.stops.get(i);
            route.addStep(new MKStep(point(stop.lat, stop.lon), stop.name));
        }
        post(new Runnable() {
            public void run() {
                listener.onGetBusDetailResult(line == null ? null : new MKBusLineResult(route), line == null ? NOT_FOUND : 0);
            }
        });
        return 0;
    }

    /** A stop (by name) or else a place of the named city. */
    public int geocode(String addr, String city) {
        StubData.City c = StubData.get().city(city);
        MKAddrInfo info = null;
        if (c != null) {
            StubData.Stop stop = c.stop(addr);
            StubData.Place place = c.place(addr);
            if (stop != null) {
                info = addrInfo(c, stop.name, stop.lat, stop.lon);
            } else if (place != null) {
                info = addrInfo(c, place.address, place.lat, place.lon);
            }
        }
        postAddr(info);
        return 0;
    }

    /** The address of the nearest place and the nearest city. */
    public int reverseGeocode(GeoPoint pt) {
        double lat = pt.getLatitudeE6() / 1E6, lon = pt.getLongitudeE6() / 1E6;
        StubData.City c = StubData.get().nearestCity(lat, lon);
        StubData.Place place = c.nearestPlace(lat, lon);
        postAddr(addrInfo(c, c.name + "市" + (place == null ? "" : place.address), lat, lon));
        return 0;
    }

    /** Reports whether the uid names a stop of the data set. */
    public int poiDetailSearch(String uid) {
        int error = NOT_FOUND;
        for (StubData.City c : StubData.get().cities()) {
            if (c.stop(uid) != null) {
                error = 0;
            }
        }
        final int err = error;
        post(new Runnable() {
            public void run() {
                listener.onGetPoiDetailSearchResult(0, err);
            }
        });
        return 0;
    }

    /** Drops the listener: answers still pending are not delivered. */
    public void destory() {
        listener = null;
    }

    private static MKAddrInfo addrInfo(StubData.City c, String addr, double lat, double lon) {
        MKAddrInfo info = new MKAddrInfo();
        info.strAddr = addr;
        info.geoPt = point(lat, lon);
        info.addressComponents = new MKGeocoderAddressComponent();
        info.addressComponents.city = c.name + "市";
        return info;
    }

    private void postAddr(final MKAddrInfo info) {
        post(new Runnable() {
            public void run() {
                listener.onGetAddrResult(info, info == null ? NOT_FOUND : 0);
            }
        });
    }

    private void post(final Runnable answer) {
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    answer.run();
                }
            }
        });
    }

    private static GeoPoint point(double lat, double lon) {
        return new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
    }
}
