// Stands in for the AMap search SDK (com.amap.api.services): a place name or address to find in a
// city ("北京" or "北京市"; empty: every city).
package com.amap.api.services.geocoder;

public class GeocodeQuery {
	final String name, city;

	public GeocodeQuery(String name, String city) {
		this.name = name;
		this.city = city;
	}
}
