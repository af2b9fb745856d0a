// Stands in for the AMap search SDK (com.amap.api.services): a city suggested when a keyword is
// found in other cities. The replacement searches one data set, so it suggests none.
package com.amap.api.services.core;

public class SuggestionCity {
}
