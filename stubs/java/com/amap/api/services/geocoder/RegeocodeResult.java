// Stands in for the AMap search SDK (com.amap.api.services): the answer of a reverse geocode, the
// type of a listener callback. The app asks for no reverse geocode, so none is made.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
