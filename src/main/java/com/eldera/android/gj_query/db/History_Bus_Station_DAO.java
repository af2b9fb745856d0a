/*
 * Stores station names in history_bus_station, reusing the Collect_Bus_Station model even though
 * this table has only a station_name column. deconstruct writes just the name, and setModel
 * rebuilds a model with an empty lines value, so lines are lost on a round trip through this
 * table. Each method opens its own DBService, and read methods close their cursor and then the
 * helper.
 */
package com.eldera.android.gj_query.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldera.android.gj_query.model.Collect_Bus_Station;

import java.util.ArrayList;

public class History_Bus_Station_DAO {
	Context context;

	/**
	 * Only station_name is listed; asking for lines would fail because the table DBService creates
	 * has no such column.
	 */
	String[] columns = { "station_name" };

	public History_Bus_Station_DAO(Context context) {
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

		// getLines is not written, since the table has no column to hold it.
		contentValues.put("station_name", select_bus_class.getStation_name());

		return contentValues;
	}

	/**
	 * 添加一个模型对象*
	 */
	public boolean addModel(Collect_Bus_Station select_bus_class) {
		DBService dbService = new DBService(context);
		ContentValues contentValues = deconstruct(select_bus_class);
		return dbService.insert("history_bus_station", null, contentValues);
	}

	/**
	 * 根据站点名查找模型
	 */
	public Collect_Bus_Station findByName(String name) {
		// Null when the name is absent; if it was inserted more than once, the last row read is
		// kept.
		Collect_Bus_Station PointModel = null;
		DBService dbService = new DBService(context);
		String selection = "station_name=?";
		String[] selectionArgs = { name };
		Cursor cursor = dbService.query("history_bus_station", columns,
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
		// The empty selection adds no WHERE clause, so every stored name is returned.
		Cursor cursor = dbService.query("history_bus_station", columns, "",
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
		String id = cursor.getString(cursor.getColumnIndex("station_name"));

		// lines is passed as an empty string because this table has no lines column to read.
		return new Collect_Bus_Station(id, "");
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
		// The argument is compared with station_name, and all rows with that name are deleted.
		String[] whereArgs = { id };
		return dbService.delete("history_bus_station", whereClause, whereArgs);
	}

	public boolean deleteModel() {
		DBService dbService = new DBService(context);
		// A null where clause removes every row; false means the table was already empty.
		return dbService.delete("history_bus_station", null, null);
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
		// station_name is both the only written column and the match, so matching rows are
		// rewritten with the same value and the result only tells whether the name exists.
		String[] whereArgs = { PointModel.getStation_name() };
		return dbService.update("history_bus_station", contentValues,
				whereClause, whereArgs);
	}
}
