// Stand-in for the Baidu map SDK 2.x map view (com.baidu.mapapi.map.MapView): a plain view that
// draws each overlay point as a dot around its centre (no tiles) and passes a tap on a dot to the
// overlay's onTap. Usable in XML layouts.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(235, 235, 225));
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void refresh() {
        invalidate();
    }

    /**
     * Empty in this stub, whereas the SDK's MapView pauses its map rendering here and resumes it
     * in onResume.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {
        overlays.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("baidu.map.lat", controller.center.getLatitudeE6());
        outState.putInt("baidu.map.lon", controller.center.getLongitudeE6());
        outState.putFloat("baidu.map.zoom", controller.zoom);
    }

    public void onRestoreInstanceState(Bundle state) {
        if (state.containsKey("baidu.map.lat")) {
            controller.setCenter(new GeoPoint(state.getInt("baidu.map.lat"), state.getInt("baidu.map.lon")));
            controller.setZoom(state.getFloat("baidu.map.zoom"));
        }
    }

    /** Screen position of a point: {x, y}. */
    private float[] toScreen(GeoPoint p) {
        double scale = 256 * Math.pow(2, controller.zoom) / 360 * getResources().getDisplayMetrics().density / 1E6;
        double lat = controller.center.getLatitudeE6();
        double x = getWidth() / 2.0 + (p.getLongitudeE6() - controller.center.getLongitudeE6()) * scale;
        double y = getHeight() / 2.0 - (p.getLatitudeE6() - lat) * scale / Math.cos(Math.toRadians(lat / 1E6));
        return new float[] {(float) x, (float) y};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = 6 * getResources().getDisplayMetrics().density;
        for (Overlay o : overlays) {
            paint.setColor(o instanceof MyLocationOverlay ? Color.BLUE : Color.RED);
            for (int i = 0; i < o.size(); i++) {
                GeoPoint p = o.point(i);
                if (p != null) {
                    float[] xy = toScreen(p);
                    canvas.drawCircle(xy[0], xy[1], r, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!controller.clickable) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float reach = 24 * getResources().getDisplayMetrics().density;
            for (int k = overlays.size() - 1; k >= 0; k--) {
                Overlay o = overlays.get(k);
                for (int i = 0; i < o.size(); i++) {
                    GeoPoint p = o.point(i);
                    if (p != null) {
                        float[] xy = toScreen(p);
                        if (Math.hypot(xy[0] - event.getX(), xy[1] - event.getY()) <= reach) {
                            return o.tap(i);
                        }
                    }
                }
            }
        }
        return true;
    }
}
