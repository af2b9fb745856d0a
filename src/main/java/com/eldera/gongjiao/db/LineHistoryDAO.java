/*
 * Stores and reads recently searched lines in the line_history table through DBService, grouped by
 * city. Each method builds its own DBService from the stored Context. addModel sends a record
 * through deconstruct, findById reads rows back through setModel, and deleteModel clears one
 * city's entries.
 */
package com.eldera.gongjiao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldera.gongjiao.model.LineHistory;

import java.util.ArrayList;

public class LineHistoryDAO {
	Context context;
	/**
	 * The columns findById asks for. setModel reads exactly these three by name, so the two must
	 * change together.
	 */
	String[] columns = new String[] { "id", "name", "city_id" };

	public LineHistoryDAO(Context context) {
		this.context = context;
	}

	/**
	 * 把模型转成ContentValues
	 * 
	 * @param item
	 * @return
	 */
	public ContentValues deconstruct(LineHistory item) {
		ContentValues values = new ContentValues();
		values.put("id", item.getId());
		values.put("name", item.getName());
		values.put("city_id", item.getCityId());
		return values;
	}

	/**
	 * 添加线路历史记录
	 * 
	 * @param newModel
	 * @return
	 */
	public boolean addModel(LineHistory newModel) {
		DBService db = new DBService(context);
		ContentValues values = deconstruct(newModel);

		// Returns whatever DBService.insert reports. No check for an existing entry is made here.
		return db.insert("line_history", null, values);
	}

	public ArrayList<LineHistory> findById(String city_id) {
		ArrayList<LineHistory> jokes = new ArrayList<LineHistory>();
		DBService db = new DBService(context);

		String whereClause = "city_id=?";
		String[] whereArgs = new String[] { city_id };
		// No orderBy is passed, so rows come back in the order the database yields them. A city
		// with no history gives an empty list.
		Cursor cursor = db.query("line_history", columns,
				whereClause, whereArgs, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				LineHistory joke = setModel(cursor);
				jokes.add(joke);
				cursor.moveToNext();
			}
		}
		cursor.close();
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
	 * 删除该城市的线路历史记录
	 * 
	 * @return
	 */
	public boolean deleteModel(String city_id) {
		DBService db = new DBService(context);

		String whereClause = "city_id=?";
		String[] whereArgs = new String[] { city_id };
		// Removes every history row for the city. The boolean is whatever DBService.delete
		// reports.
		return db.delete("line_history", whereClause,
				whereArgs);
	}
}
