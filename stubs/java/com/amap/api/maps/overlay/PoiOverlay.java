// Stand-in for the AMap 3D map's POI overlay helper (com.amap.api.maps.overlay.PoiOverlay): one
// marker per POI, titled with its name and address.
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class PoiOverlay extends MapOverlay {
    private final List<PoiItem> pois;

    public PoiOverlay(AMap map, List<PoiItem> pois) {
        super(map);
        this.pois = pois;
    }

    @Override
    public void addToMap() {
        for (PoiItem poi : pois) {
            marker(poi.getLatLonPoint(), poi.getTitle(), poi.getSnippet(), BUS_COLOR);
        }
    }
}
