/*
 * Looks up stations in a downloaded city database by partial name or by id, and setModel maps each
 * row into a Station. Each call opens the database file and closes it, with its cursor, in
 * finally, so nothing is held open between calls.
 */
package com.eldera.gongjiao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldera.gongjiao.help.GongJiaoHelpClass;
import com.eldera.gongjiao.model.Station;

import java.util.ArrayList;

/**
 * 站点条件查询
 */
public class StationDAO {
	public StationDAO() {

	}

	/**
	 * The name is wrapped in % and bound as a parameter, so "Park" matches every station whose
	 * name contains it. An error is printed and the rows read so far are returned, so the caller
	 * sees an empty or partial list instead of an exception.
	 */
	public ArrayList<Station> getStation(String dbName,String name) {
		ArrayList<Station> jokes = new ArrayList<Station>();
		SQLiteDatabase stuDb = SQLiteDatabase.openOrCreateDatabase(
				GongJiaoHelpClass.getSDPath() + "/gongjiao/download/"+dbName+".db", null);
		Cursor cursor = null;
		try {
			String sql = "select * from stations where name like ?";
			cursor = stuDb.rawQuery(sql, new String[] { "%" + name + "%" });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Station joke = setModel(cursor);
					jokes.add(joke);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
			stuDb.close();
		}
		return jokes;
	}
	
	/**
	 * 根据id 
	 */
	public Station getStationById(String dbName,String id) {
		// Returns null when no station has this id, and the last row when several do. There is no
		// catch block, so exceptions reach the caller once the cursor and database are closed.
		SQLiteDatabase stuDb = SQLiteDatabase.openOrCreateDatabase(
				GongJiaoHelpClass.getSDPath() + "/gongjiao/download/"+dbName+".db", null);
		Cursor cursor = null;
		try {
			String sql = "select * from stations where id = ?";
			cursor = stuDb.rawQuery(sql, new String[] { String.valueOf(id) });
			
			Station joke = null;
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
				   joke = setModel(cursor);
					cursor.moveToNext();
				}
			}
			return joke;
		} finally {
			if (cursor != null) cursor.close();
			stuDb.close();
		}
	}

	/**
	 * The Station constructor takes city_id before name, which differs from the order the columns
	 * are read here. Passing them in read order would put each value in the other's field.
	 */
	Station setModel(Cursor cursor) {
		String id = cursor.getString(cursor.getColumnIndex("id"));
		String name = cursor.getString(cursor.getColumnIndex("name"));
		String city_id = cursor.getString(cursor.getColumnIndex("city_id"));
		
		
		return new Station(id, city_id, name);
	}
}
