/*
 * Maps AddWeather objects to and from rows of the weather table. Each method opens its own
 * DBService. Finders walk the cursor into a list and close the cursor and the helper. Writers
 * report success as a boolean: true when the insert returned a row id, or when at least one row
 * changed.
 */
package com.eldera.gongjiao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldera.gongjiao.model.AddWeather;

import java.util.ArrayList;

public class AddWeatherDAO {
	Context context;
	/**
	 * Both finders use this projection. setModel reads columns by name, so their order here does
	 * not matter.
	 */
	String[] columns = new String[] { "city_id", "city_name", "icon", "celsius" };

	public AddWeatherDAO(Context context) {
		this.context = context;
	}

	/**
	 * Used by addModel and updateModel. The keys must match the column names in the weather table
	 * schema.
	 */
	public ContentValues deconstruct(AddWeather weather) {
		ContentValues values = new ContentValues();
		values.put("city_id", weather.getCityId());
		values.put("city_name", weather.getCityName());
		values.put("icon", weather.getIcon());
		values.put("celsius", weather.getCelsius());
		return values;
	}

	public boolean addModel(AddWeather weather) {
		DBService db = new DBService(context);
		ContentValues values = deconstruct(weather);
		return db.insert(DBService.WEATHER, null, values);
	}

	/**
	 * Returns a list, because the weather table has no unique key and several rows may share one
	 * city_id.
	 */
	public ArrayList<AddWeather> findById(String cityId) {
		ArrayList<AddWeather> jokes = new ArrayList<AddWeather>();
		AddWeather joke = null;
		DBService db = new DBService(context);
		String where = "city_id=?";
		String[] selectionArgs = new String[] { cityId };
		Cursor query = db.query(DBService.WEATHER, columns, where, selectionArgs,
				null, null, null);
		// If no row matches, the returned list is empty.
		if (query != null && query.getCount() > 0) {
			query.moveToFirst();
			while (!query.isAfterLast()) {
				joke = setModel(query);
				jokes.add(joke);
				query.moveToNext();
			}
		}
		query.close();
		db.close();
		return jokes;
	}

	public ArrayList<AddWeather> findAll() {
		ArrayList<AddWeather> jokes = new ArrayList<AddWeather>();
		DBService db = new DBService(context);
		// An empty selection adds no WHERE clause, so every row is returned in storage order.
		Cursor query = db.query(DBService.WEATHER, columns, "", null, null, null,
				null);
		AddWeather joke = null;
		if (query != null && query.getCount() > 0) {
			query.moveToFirst();
			while (!query.isAfterLast()) {
				joke = setModel(query);
				jokes.add(joke);
				query.moveToNext();
			}
		}
		query.close();
		db.close();
		return jokes;
	}

	AddWeather setModel(Cursor cursor) {
		String city_id = cursor.getString(cursor.getColumnIndex("city_id"));
		String city_name = cursor.getString(cursor.getColumnIndex("city_name"));
		String icon = cursor.getString(cursor.getColumnIndex("icon"));
		String celsius = cursor.getString(cursor.getColumnIndex("celsius"));
		return new AddWeather(city_id, city_name, icon, celsius);
	}

	/**
	 * Removes every row for the city. The result is false when nothing matched.
	 */
	public boolean deleteModel(String id) {
		DBService db = new DBService(context);
		return db.delete(DBService.WEATHER, "city_id=?", new String[] { id });
	}

	/**
	 * Matches on the model's city id and rewrites all four columns, including city_id with its own
	 * value.
	 */
	public boolean updateModel(AddWeather joke) {
		DBService db = new DBService(context);
		ContentValues values = deconstruct(joke);
		return db.update(DBService.WEATHER, values, "city_id = ?",
				new String[] { joke.getCityId().toString() });
	}
}
