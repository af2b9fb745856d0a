/*
 * Stores and reads bus line records in the share_bus_line table through DBService, with line_name,
 * line_qd_name and line_zd_name together identifying a row. deconstruct maps a Collect_Bus_Line to
 * ContentValues for writes, and setModel rebuilds a model from the current cursor row. Each public
 * method opens its own DBService from the stored context. Lookups, deletes and updates all key on
 * the same three columns, while start_time and end_time are carried only as data.
 */
package com.eldera.android.gj_query.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldera.android.gj_query.model.Collect_Bus_Line;

import java.util.ArrayList;

public class Share_Bus_Line_DAO {

	//表字段名
	String[] columns = {"line_name","line_qd_name","line_zd_name","start_time","end_time"};
	
	Context context;
	
	public Share_Bus_Line_DAO(Context context){
		this.context = context;
	}
	
	public ContentValues deconstruct(Collect_Bus_Line pointModel){
		ContentValues values = new ContentValues();
		values.put("line_name", pointModel.getLine_name());
		values.put("line_qd_name", pointModel.getLine_qd_name());
		values.put("line_zd_name", pointModel.getLine_zd_name());
		values.put("start_time", pointModel.getStart_time());
		values.put("end_time", pointModel.getEnd_time());
		return values;
	}
	/*
	 *添加数据 
	 */
	public boolean addModel(Collect_Bus_Line pointModel){
		DBService helper = new DBService(context);
		ContentValues values = deconstruct(pointModel);
		// All five columns come from deconstruct, so any null getter value is stored as a null
		// column.
		return helper.insert("share_bus_line", null, values);
	}
	
	public Collect_Bus_Line findByName(String line,String qd,String zd){
		DBService helper = new DBService(context);
		Collect_Bus_Line model = null;
		String selection = "line_name=? and line_qd_name=? and line_zd_name=?";
		String[] selectionArgs = { line,qd,zd };
		Cursor cursor = helper.query("share_bus_line", columns, selection, selectionArgs, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			//存在
			cursor.moveToFirst();
			// Each matching row replaces model. When the three key columns repeat across rows, the
			// last row wins, and with no rows the result is null.
			while (!cursor.isAfterLast()) {
				model = setModel(cursor);
				cursor.moveToNext();
			}
		}
		cursor.close();
		helper.close();
		return model;
	}
	
	public ArrayList<Collect_Bus_Line> findByAll(){
		ArrayList<Collect_Bus_Line> models = new ArrayList<Collect_Bus_Line>();
		DBService helper = new DBService(context);
		// No selection or arguments are passed, so rows are not narrowed by name or stops. Every
		// returned row becomes one list entry in cursor order.
		String selection = "";
		String[] selectionArgs = null;
		Cursor cursor = helper.query("share_bus_line", columns, selection, selectionArgs, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			//存在
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Collect_Bus_Line model = setModel(cursor);
				models.add(model);
				cursor.moveToNext();
			}
		}
		cursor.close();
		helper.close();
		return models;
	}
	
	/**
	 * Column indexes are looked up by name on every call. The argument order must match the
	 * Collect_Bus_Line constructor: name, qd name, zd name, start, end.
	 */
	Collect_Bus_Line setModel(Cursor cursor){
		String line_name = cursor.getString(cursor.getColumnIndex("line_name"));
		String line_qd_name = cursor.getString(cursor.getColumnIndex("line_qd_name"));
		String line_zd_name = cursor.getString(cursor.getColumnIndex("line_zd_name"));
		String start_time = cursor.getString(cursor.getColumnIndex("start_time"));
		String end_time = cursor.getString(cursor.getColumnIndex("end_time"));
		return new Collect_Bus_Line(line_name, line_qd_name, line_zd_name, start_time, end_time);
	}
	
	/*
	 * 删除模型
	 */
	public boolean deleteModel(String line,String qd,String zd){
		DBService helper = new DBService(context);
		String whereClause = "line_name=? and line_qd_name=? and line_zd_name=?";
		String[] whereArgs = { line,qd,zd };
		return helper.delete("share_bus_line", whereClause, whereArgs);
	}

	/**
	 * Gives DBService.delete no where clause or arguments, so rows are not filtered by the three
	 * key columns.
	 */
	public boolean deleteModel(){
		DBService helper = new DBService(context);
		String whereClause = null;
		String[] whereArgs = null;
		return helper.delete("share_bus_line", whereClause, whereArgs);
	}
	/**
	 *更新数据
	 */
	public boolean updateModel(Collect_Bus_Line pointModel){
		DBService helper = new DBService(context);
		ContentValues values = deconstruct(pointModel);
		String whereClause = "line_name=? and line_qd_name=? and line_zd_name=?";
		// The key values are taken from the model itself, so only start_time and end_time can
		// actually change. For example, a model with times 06:00 and 22:00 rewrites those two
		// columns on the row with the same line_name, line_qd_name and line_zd_name.
		String[] whereArgs = { pointModel.getLine_name(), pointModel.getLine_qd_name(), pointModel.getLine_zd_name() };
		return helper.update("share_bus_line", values, whereClause, whereArgs);
	}
}
