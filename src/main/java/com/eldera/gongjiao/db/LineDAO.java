/*
 * Reads bus line rows from a per-city SQLite file kept in gongjiao/download under the directory
 * GongJiaoHelpClass.getSDPath returns. setModel turns each row into a Line. Both queries open the
 * database on every call and close it, along with their cursor, in finally, so no connection is
 * kept between calls. The name search prints any error and returns the rows read so far, while the
 * id lookup lets errors reach the caller.
 */
package com.eldera.gongjiao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldera.gongjiao.help.GongJiaoHelpClass;
import com.eldera.gongjiao.model.Line;

import java.util.ArrayList;

/**
 * 线路条件查询
 */
public class LineDAO {
	public LineDAO() {

	}

	/**
	 * Substring search: the name is wrapped in % wildcards and bound as a parameter, so searching
	 * "10" matches "10", "110" and "210". No match gives an empty list. An exception also gives an
	 * empty list, or a partly filled one, because it is only printed.
	 */
	public ArrayList<Line> getLine(String dbName,String name) {
		ArrayList<Line> jokes = new ArrayList<Line>();
		// openOrCreateDatabase creates an empty file if dbName has not been downloaded. The query
		// on lines then fails and the catch below handles it.
		SQLiteDatabase stuDb = SQLiteDatabase.openOrCreateDatabase(
				GongJiaoHelpClass.getSDPath() + "/gongjiao/download/"+dbName+".db", null);
		Cursor cursor = null;
		try {
			String sql = "select * from lines where name like ?";
			cursor = stuDb.rawQuery(sql, new String[] { "%" + name + "%" });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Line joke = setModel(cursor);
					jokes.add(joke);
					cursor.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
			stuDb.close();
		}
		return jokes;
	}
	
	/**
	 * Returns null when no row has this id. If several rows match, the last one read wins. There
	 * is no catch block, so exceptions reach the caller once the cursor and database are closed.
	 */
	public Line getLineById(String dbName,String id) {
		SQLiteDatabase stuDb = SQLiteDatabase.openOrCreateDatabase(
				GongJiaoHelpClass.getSDPath() + "/gongjiao/download/"+dbName+".db", null);
		Cursor cursor = null;
		try {
			String sql = "select * from lines where id = ?";
			cursor = stuDb.rawQuery(sql, new String[] { String.valueOf(id) });
			
			Line joke = null;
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
	 * Columns are looked up by name, so their order in the table does not matter, but every named
	 * column must exist in the row. All values, including price and interval, are kept as strings.
	 */
	Line setModel(Cursor cursor) {
		String id = cursor.getString(cursor.getColumnIndex("id"));
		String name = cursor.getString(cursor.getColumnIndex("name"));
		String city_id = cursor.getString(cursor.getColumnIndex("city_id"));
		String category_id = cursor.getString(cursor.getColumnIndex("category_id"));
		
		String left_period = cursor.getString(cursor.getColumnIndex("left_period"));
		String right_period = cursor.getString(cursor.getColumnIndex("right_period"));
		String interval = cursor.getString(cursor.getColumnIndex("interval"));
		String price = cursor.getString(cursor.getColumnIndex("price"));
		String ticketing = cursor.getString(cursor.getColumnIndex("ticketing"));
		String vehicle = cursor.getString(cursor.getColumnIndex("vehicle"));
		String company = cursor.getString(cursor.getColumnIndex("company"));
		String environment = cursor.getString(cursor.getColumnIndex("environment"));
		String content = cursor.getString(cursor.getColumnIndex("content"));
		
		return new Line(id, name, city_id,category_id,left_period,right_period,interval,price,ticketing,vehicle,company,environment,content);
	}
}
