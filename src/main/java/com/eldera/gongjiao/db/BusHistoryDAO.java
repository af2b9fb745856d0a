/*
 * Stores history rows of id, name and city_id in the bus_history table. Rows can be added, listed
 * for one city, or cleared for one city. Each method opens its own DBService.
 */
package com.eldera.gongjiao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldera.gongjiao.model.LineHistory;

import java.util.ArrayList;

public class BusHistoryDAO {
	Context context;
	String[] columns = new String[] { "id", "name", "city_id" };

	public BusHistoryDAO(Context context) {
		this.context = context;
	}

	public ContentValues deconstruct(LineHistory lineHistory) {
		ContentValues values = new ContentValues();
		values.put("id", lineHistory.getId());
		values.put("name", lineHistory.getName());
		values.put("city_id", lineHistory.getCityId());
		return values;
	}

	public boolean addModel(LineHistory lineHistory) {
		DBService db = new DBService(context);
		ContentValues values = deconstruct(lineHistory);
		return db.insert(DBService.BUSHISTORY, null, values);
	}

	/**
	 * Rows come back in storage order, since no orderBy is given. An unknown city yields an empty
	 * list.
	 */
	public ArrayList<LineHistory> findById(String cityId) {
		ArrayList<LineHistory> jokes = new ArrayList<LineHistory>();
		LineHistory joke = null;
		DBService db = new DBService(context);
		String where = "city_id=?";
		String[] selectionArgs = new String[] { cityId };
		Cursor query = db.query(DBService.BUSHISTORY, columns, where,
				selectionArgs, null, null, null);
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

	LineHistory setModel(Cursor cursor) {
		String id = cursor.getString(cursor.getColumnIndex("id"));
		String name = cursor.getString(cursor.getColumnIndex("name"));
		String city_id = cursor.getString(cursor.getColumnIndex("city_id"));
		return new LineHistory(id, name, city_id);
	}

	/**
	 * Deletes the whole history of the city, not a single entry. The result is true if any row
	 * went.
	 */
	public boolean deleteModel(String cityId) {
		DBService db = new DBService(context);
		return db.delete(DBService.BUSHISTORY, "city_id=?", new String[] { cityId });
	}
}
