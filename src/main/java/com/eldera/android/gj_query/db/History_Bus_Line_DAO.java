/*
 * Stores bus line records in history_bus_line, reusing the Collect_Bus_Line model and the same
 * five text columns as the saved-line table. deconstruct feeds insert and update, and setModel
 * rebuilds a model from each cursor row for the two finders. line_name is the match column for
 * lookup, update and delete. Each method opens a new DBService from the stored context, and read
 * methods close their cursor before the helper.
 */
package com.eldera.android.gj_query.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldera.android.gj_query.model.Collect_Bus_Line;

import java.util.ArrayList;

public class History_Bus_Line_DAO {
	Context context;

	/**
	 * All five columns must be listed here, since setModel fetches each of them by name.
	 */
	String[] columns = { "line_name", "line_qd_name", "line_zd_name",
			"start_time", "end_time" };

	public History_Bus_Line_DAO(Context context) {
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
		return dbService.insert("history_bus_line", null, contentValues);
	}

	/**
	 * 根据线路名查找模型
	 */
	public Collect_Bus_Line findByName(String name) {
		// Null if no row has this line name; with repeated names the loop leaves the last row
		// read.
		Collect_Bus_Line PointModel = null;
		DBService dbService = new DBService(context);
		String selection = "line_name=?";
		String[] selectionArgs = { name };
		Cursor cursor = dbService.query("history_bus_line", columns, selection,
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
		// An empty selection string means no WHERE clause, so all stored lines are returned.
		Cursor cursor = dbService.query("history_bus_line", columns, "", null,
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
		// Times are kept as text exactly as stored; nothing here parses or checks them.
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
		// The argument is matched against line_name, so every history row for that line is
		// deleted.
		String[] whereArgs = { id };
		return dbService.delete("history_bus_line", whereClause, whereArgs);
	}

	public boolean deleteModel() {
		DBService dbService = new DBService(context);
		// A null where clause empties the table; the result is false when there was nothing to
		// delete.
		return dbService.delete("history_bus_line", null, null);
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
		// Matching uses the model's own line_name, so that column cannot be changed through this
		// call; a renamed model finds no row and returns false.
		String[] whereArgs = { PointModel.getLine_name() };
		return dbService.update("history_bus_line", contentValues, whereClause,
				whereArgs);
	}
}
