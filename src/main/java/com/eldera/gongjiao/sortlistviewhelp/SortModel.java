package com.eldera.gongjiao.sortlistviewhelp;

import com.eldera.android.gj_query.model.City;

/**
 * One row of the city list: the city and its index letter ("A" to "Z", or "#").
 */
public class SortModel {

	private City city;
	private String sortLetters;

	public City getCity() {
		return city;
	}

	public void setCity(City city) {
		this.city = city;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
