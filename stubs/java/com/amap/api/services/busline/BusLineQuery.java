// Stands in for the AMap search SDK (com.amap.api.services): a bus line query by name or by id in
// a city, one page at a time (pages count from 0).
package com.amap.api.services.busline;

public class BusLineQuery {
	public enum SearchType {
		BY_LINE_NAME, BY_LINE_ID
	}

	final String query, city;
	private final SearchType category;
	int pageSize = 20, pageNumber = 0;

	public BusLineQuery(String query, SearchType category, String city) {
		this.query = query;
		this.category = category;
		this.city = city;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public SearchType getCategory() {
		return category;
	}
}
