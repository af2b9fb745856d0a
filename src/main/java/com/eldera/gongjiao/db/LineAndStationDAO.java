/*
 * Stores records of id, name and type in the line_station table. The collect-list adapter uses
 * this class to delete records and reload them. Records are keyed by the pair of id and name. Each
 * method opens its own DBService.
 */
package com.eldera.gongjiao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldera.gongjiao.model.LineAndStation;

import java.util.ArrayList;

public class LineAndStationDAO {
	Context context;
	String[] columns = new String[] { "id", "name", "type" };

	public LineAndStationDAO(Context context) {
		this.context = context;
	}

	public ContentValues deconstruct(LineAndStation lineAndStation) {
		ContentValues values = new ContentValues();
		values.put("id", lineAndStation.getId());
		values.put("name", lineAndStation.getName());
		values.put("type", lineAndStation.getType());
		return values;
	}

	public boolean addModel(LineAndStation lineAndStation) {
		DBService db = new DBService(context);
		ContentValues values = deconstruct(lineAndStation);
		return db.insert(DBService.LINEANDSTATION, null, values);
	}

	/**
	 * Both id and name must match. An empty result means the pair is not stored yet.
	 */
	public ArrayList<LineAndStation> findById(String id, String name) {
		ArrayList<LineAndStation> jokes = new ArrayList<LineAndStation>();
		LineAndStation joke = null;
		DBService db = new DBService(context);
		String where = "id=? and name=?";
		String[] selectionArgs = new String[] { id,name };
		Cursor query = db.query(DBService.LINEANDSTATION, columns, where,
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

	/**
	 * Returns all rows in storage order. The list adapter numbers rows in this same order.
	 */
	public ArrayList<LineAndStation> findAll() {
		ArrayList<LineAndStation> jokes = new ArrayList<LineAndStation>();
		DBService db = new DBService(context);
		Cursor query = db.query(DBService.LINEANDSTATION, columns, "", null, null, null, null);
		LineAndStation joke = null;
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

	/**
	 * Reads columns by name, so the order of the columns array does not matter.
	 */
	LineAndStation setModel(Cursor cursor) {
		String id = cursor.getString(cursor.getColumnIndex("id"));
		String name = cursor.getString(cursor.getColumnIndex("name"));
		String type = cursor.getString(cursor.getColumnIndex("type"));
		return new LineAndStation(id, name, type);
	}

	/**
	 * Removes every row with this id and name, so duplicates go together. The result is true if
	 * any row was deleted.
	 */
	public boolean deleteModel(String id,String name) {
		DBService db = new DBService(context);
		return db.delete(DBService.LINEANDSTATION, "id=? and name=?", new String[] { id,name });
	}
}
