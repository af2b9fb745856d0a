/*
 * Stores bus line records (a line name, two end names and start and end times, all as text) in the
 * collect_bus_line table. Models pass through deconstruct into ContentValues for insert and
 * update, and come back through setModel from each cursor row. line_name is the only column used
 * to find, update or delete a row. Each call builds its own DBService from the stored context, so
 * no database handle is kept between calls.
 */
package com.eldera.android.gj_query.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldera.android.gj_query.model.Collect_Bus_Line;

import java.util.ArrayList;

public class Collect_Bus_Line_DAO {
	Context context;

	/**
	 * setModel reads by column name, so the order here does not matter, but every name must exist
	 * in the table DBService creates.
	 */
	String[] columns = { "line_name", "line_qd_name", "line_zd_name",
			"start_time", "end_time" };

	public Collect_Bus_Line_DAO(Context context) {
		this.context = context;
	}

	/**
	 * 将一个Collect_Bus_Line对象设置成contentValues内的值
	 * 
	 * @param select_bus_class
	 * @return
	 */
	public ContentValues deconstruct(Collect_Bus_Line select_bus_class) {
		ContentValues contentValues = new ContentValues();

		contentValues.put("line_name", select_bus_class.getLine_name());
		contentValues.put("line_qd_name", select_bus_class.getLine_qd_name());
		contentValues.put("line_zd_name", select_bus_class.getLine_zd_name());
		contentValues.put("start_time", select_bus_class.getStart_time());
		contentValues.put("end_time", select_bus_class.getEnd_time());

		return contentValues;
	}

	/**
	 * 添加一个模型对象*
	 */
	public boolean addModel(Collect_Bus_Line select_bus_class) {
		DBService dbService = new DBService(context);
		ContentValues contentValues = deconstruct(select_bus_class);
		return dbService.insert("collect_bus_line", null, contentValues);
	} 

	/**
	 * 根据线路名查找模型
	 */
	public Collect_Bus_Line findByName(String name) {
		// Null when no row has this name; when several rows share the name, the last one read is
		// returned.
		Collect_Bus_Line PointModel = null;
		DBService dbService = new DBService(context);
		String selection = "line_name=?";
		String[] selectionArgs = { name };
		Cursor cursor = dbService.query("collect_bus_line", columns, selection,
				selectionArgs, null, null, null);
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
	public ArrayList<Collect_Bus_Line> findByAll() {
		ArrayList<Collect_Bus_Line> arrayList = new ArrayList<Collect_Bus_Line>();
		DBService dbService = new DBService(context);
		// An empty selection string yields no WHERE clause, so all rows are returned.
		Cursor cursor = dbService.query("collect_bus_line", columns, "", null,
				null, null, null);

		if (cursor != null && cursor.getCount() > 0) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				Collect_Bus_Line PointModel = setModel(cursor);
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
	Collect_Bus_Line setModel(Cursor cursor) {
		String line_name = cursor.getString(cursor.getColumnIndex("line_name"));
		String line_qd_name = cursor.getString(cursor
				.getColumnIndex("line_qd_name"));
		String line_zd_name = cursor.getString(cursor
				.getColumnIndex("line_zd_name"));
		// start_time and end_time are stored and read as plain text (varchar(20)), with no parsing
		// here.
		String start_time = cursor.getString(cursor.getColumnIndex("start_time"));
		String end_time = cursor.getString(cursor.getColumnIndex("end_time"));
		return new Collect_Bus_Line(line_name,
				line_qd_name, line_zd_name, start_time, end_time);
	}

	/**
	 * 删除模型
	 * 
	 * @param id
	 * @return
	 */
	public boolean deleteModel(String id) {
		DBService dbService = new DBService(context);
		String whereClause = "line_name=?";
		// The argument is matched against line_name, so every row with that line name is removed.
		String[] whereArgs = { id };
		return dbService.delete("collect_bus_line", whereClause, whereArgs);
	}

	public boolean deleteModel() {
		DBService dbService = new DBService(context);
		// A null where clause deletes all rows; the result is false if none existed.
		return dbService.delete("collect_bus_line", null, null);
	}

	/**
	 * 更新模型信息
	 * 
	 * @param PointModel
	 * @return
	 */
	public boolean updateModel(Collect_Bus_Line PointModel) {
		DBService dbService = new DBService(context);
		ContentValues contentValues = deconstruct(PointModel);

		String whereClause = "line_name=?";
		// Rows are matched on the model's current line_name, so a model carrying a new name
		// matches no row and the call returns false; only the other four columns can change here.
		String[] whereArgs = { PointModel.getLine_name() };
		return dbService.update("collect_bus_line", contentValues,
				whereClause, whereArgs);
	}
}
