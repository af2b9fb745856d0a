// Stand-in for the Baidu map SDK 2.x location data (com.baidu.mapapi.map.LocationData).
package com.baidu.mapapi.map;

public class LocationData {
    public double latitude;
    public double longitude;
}
