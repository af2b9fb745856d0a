// Stand-in for the AMap location SDK result (com.amap.api.location.AMapLocation): an Android Location
// with the city, the address and an error.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final String city;
    private final String address;
    private final AMapLocException error;

    AMapLocation(Location fix, String city, String address, AMapLocException error) {
        super(fix);
        this.city = city;
        this.address = address;
        this.error = error;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public AMapLocException getAMapException() {
        return error;
    }
}
