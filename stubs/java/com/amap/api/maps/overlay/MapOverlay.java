// Shared part of the stand-ins for the AMap 3D map's overlay helpers (com.amap.api.maps.overlay):
// markers and polylines drawn through the real 3dmap AMap, removed together and framed together.
// Markers get a small solid icon made here (the SDK's default icon is not available to the host).
package com.amap.api.maps.overlay;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

abstract class MapOverlay {
    static final int BUS_COLOR = 0xff2a7ae2;
    static final int WALK_COLOR = 0xff5cb85c;

    final AMap map;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> lines = new ArrayList<Polyline>();
    private final List<LatLng> points = new ArrayList<LatLng>();

    MapOverlay(AMap map) {
        this.map = map;
    }

    public abstract void addToMap();

    public void removeFromMap() {
        for (Marker m : markers) {
            m.remove();
        }
        for (Polyline l : lines) {
            l.remove();
        }
        markers.clear();
        lines.clear();
        points.clear();
    }

    /** Moves the camera so that everything drawn is in view. */
    public void zoomToSpan() {
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (LatLng p : points) {
            bounds.include(p);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
    }

    static LatLng latLng(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    Marker marker(LatLonPoint p, String title, String snippet, int color) {
        Bitmap icon = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        icon.eraseColor(color);
        LatLng at = latLng(p);
        Marker m = map.addMarker(new MarkerOptions().position(at).title(title).snippet(snippet)
                .icon(BitmapDescriptorFactory.fromBitmap(icon)));
        markers.add(m);
        points.add(at);
        return m;
    }

    void line(List<LatLng> path, int color) {
        lines.add(map.addPolyline(new PolylineOptions().addAll(path).color(color).width(12)));
        points.addAll(path);
    }
}
