/*
 * Stores bus station records, a station name plus a lines text field, in collect_bus_station and
 * maps them to Collect_Bus_Station objects. deconstruct and setModel are the two halves of that
 * mapping, used by the write and read methods respectively. station_name is the key for lookup,
 * update and delete. A new DBService is opened for each call, and read methods close their cursor
 * and then the helper before returning.
 */
package com.eldera.android.gj_query.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldera.android.gj_query.model.Collect_Bus_Station;

import java.util.ArrayList;

public class Collect_Bus_Station_DAO {
	Context context;

	/**
	 * Both columns must be in the projection because setModel reads lines as well as station_name
	 * by name.
	 */
	String[] columns = { "station_name", "lines" };

	public Collect_Bus_Station_DAO(Context context) {
		this.context = context;
	}

	/**
	 * 将一个Collect_Bus_Station对象设置成contentValues内的值
	 * 
	 * @param select_bus_class
	 * @return
	 */
	public ContentValues deconstruct(Collect_Bus_Station select_bus_class) {
		ContentValues contentValues = new ContentValues();

		contentValues.put("station_name", select_bus_class.getStation_name());
		// The model's getLines value is what goes into the lines column.
		contentValues.put("lines", select_bus_class.getLines());
 
		return contentValues;
	}

	/**
	 * 添加一个模型对象*
	 */
	public boolean addModel(Collect_Bus_Station select_bus_class) {
		DBService dbService = new DBService(context);
		ContentValues contentValues = deconstruct(select_bus_class);
		return dbService.insert("collect_bus_station", null, contentValues);
	}

	/**
	 * 根据站点名查找模型
	 */
	public Collect_Bus_Station findByName(String name) {
		// Null when no row has this name; if the name is stored more than once, the last row read
		// is returned.
		Collect_Bus_Station PointModel = null;
		DBService dbService = new DBService(context);
		String selection = "station_name=?";
		String[] selectionArgs = { name };
		Cursor cursor = dbService.query("collect_bus_station", columns,
				selection, selectionArgs, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				PointModel = setModel(cursor);
			}
		}
		cursor.close();
		dbService.close();
		return PointModel;
	}

	/**
	 * 查找所有的模型
	 */
	public ArrayList<Collect_Bus_Station> findByAll() {
		ArrayList<Collect_Bus_Station> arrayList = new ArrayList<Collect_Bus_Station>();
		DBService dbService = new DBService(context);
		// The empty selection adds no WHERE clause, so every stored station is returned.
		Cursor cursor = dbService.query("collect_bus_station", columns, "",
				null, null, null, null);

		if (cursor != null && cursor.getCount() > 0) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				Collect_Bus_Station PointModel = setModel(cursor);
				arrayList.add(PointModel);
			}
		}
		cursor.close();
		dbService.close();
		return arrayList;
	}

	/**
	 * 用cursor来设置模型
	 * 
	 * @param cursor
	 * @return
	 */
	Collect_Bus_Station setModel(Cursor cursor) {
		String station_name = cursor.getString(cursor.getColumnIndex("station_name"));
		// lines has no NOT NULL constraint in the schema, so this is null for rows written without
		// it.
		String lines = cursor.getString(cursor.getColumnIndex("lines"));
		return new Collect_Bus_Station(station_name,
				lines);
	}

	/**
	 * 删除模型
	 * 
	 * @param id
	 * @return
	 */
	public boolean deleteModel(String id) {
		DBService dbService = new DBService(context);
		String whereClause = "station_name=?";
		// The argument is compared with station_name, and every row with that name is deleted.
		String[] whereArgs = { id };
		return dbService.delete("collect_bus_station", whereClause, whereArgs);
	}

	public boolean deleteModel() {
		DBService dbService = new DBService(context);
		// Passing null as the where clause clears the whole table; false comes back when it held
		// no rows.
		return dbService.delete("collect_bus_station", null, null);
	}

	/**
	 * 更新模型信息
	 * 
	 * @param PointModel
	 * @return
	 */
	public boolean updateModel(Collect_Bus_Station PointModel) {
		DBService dbService = new DBService(context);
		ContentValues contentValues = deconstruct(PointModel);

		String whereClause = "station_name=?";
		// station_name is both written and used as the match, so only lines can change; a model
		// with a new name matches no row.
		String[] whereArgs = { PointModel.getStation_name() };
		return dbService.update("collect_bus_station", contentValues,
				whereClause, whereArgs);
	}
}
