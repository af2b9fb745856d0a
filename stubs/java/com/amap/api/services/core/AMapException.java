// Stands in for the AMap search SDK (com.amap.api.services): the checked error of a search request.
package com.amap.api.services.core;

public class AMapException extends Exception {
}
