/*
 * Keeps a per-city history of searched stations in the station_history table through DBService. It
 * reuses the LineHistory model for its id, name and city_id triple. Each method creates its own
 * DBService from the stored Context. Records go in through deconstruct and come back out through
 * setModel.
 */
package com.eldera.gongjiao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldera.gongjiao.model.LineHistory;

import java.util.ArrayList;

/**
 * 站点的条件查询数据库
 */
public class StationHistoryDAO {
	Context context;
	/**
	 * The columns findById asks for. setModel reads exactly these three by name.
	 */
	String[] columns = new String[] { "id", "name", "city_id" };

	public StationHistoryDAO(Context context) {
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
	 * 添加站点历史记录
	 * 
	 * @param newModel
	 * @return
	 */
	public boolean addModel(LineHistory newModel) {
		DBService db = new DBService(context);
		ContentValues values = deconstruct(newModel);

		// Returns whatever DBService.insert reports. Nothing here checks whether the station is
		// already recorded.
		return db.insert("station_history", null, values);
	}

	public ArrayList<LineHistory> findById(String city_id) {
		ArrayList<LineHistory> jokes = new ArrayList<LineHistory>();
		DBService db = new DBService(context);

		String whereClause = "city_id=?";
		String[] whereArgs = new String[] { city_id };
		// No ordering is requested, and a city with no saved stations gives an empty list.
		Cursor cursor = db.query("station_history", columns,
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
	 * 删除该城市的站点历史记录
	 * 
	 * @return
	 */
	public boolean deleteModel(String city_id) {
		DBService db = new DBService(context);

		String whereClause = "city_id=?";
		String[] whereArgs = new String[] { city_id };
		// Clears every station history row for the city. The boolean is whatever DBService.delete
		// reports.
		return db.delete("station_history", whereClause,
				whereArgs);
	}
}
