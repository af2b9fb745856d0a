/*
 * Stores and reads pairs of qd and zd strings in the share_bus_exchange table through DBService.
 * deconstruct turns a Collect_Bus_Exchange into ContentValues for insert and update, and setModel
 * turns the current cursor row back into a model. Each public method builds its own DBService from
 * the stored context, so calls share no open helper. Rows are matched on qd and zd together, which
 * act as the row's key in every lookup, delete and update.
 */
package com.eldera.android.gj_query.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldera.android.gj_query.model.Collect_Bus_Exchange;

import java.util.ArrayList;

public class Share_Bus_Exchange_DAO {

	//表字段名
	String[] columns = {"qd","zd"};
	
	Context context;
	
	public Share_Bus_Exchange_DAO(Context context){
		this.context = context;
	}
	
	public ContentValues deconstruct(Collect_Bus_Exchange pointModel){
		ContentValues values = new ContentValues();
		values.put("qd", pointModel.getQdString());
		values.put("zd", pointModel.getZdString());
		return values;
	}
	/*
	 *添加数据 
	 */
	public boolean addModel(Collect_Bus_Exchange pointModel){
		// No null-column hack is given, so the insert relies on deconstruct always supplying both
		// columns.
		DBService helper = new DBService(context);
		ContentValues values = deconstruct(pointModel);
		return helper.insert("share_bus_exchange", null, values);
	}
	
	public Collect_Bus_Exchange findByName(String Qd,String Zd){
		DBService helper = new DBService(context);
		Collect_Bus_Exchange model = null;
		String selection = "qd=? and zd=?";
		String[] selectionArgs = { Qd,Zd };
		Cursor cursor = helper.query("share_bus_exchange", columns, selection, selectionArgs, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			//存在
			cursor.moveToFirst();
			// The loop overwrites model on each row, so if several rows share the same qd and zd,
			// the last one the cursor yields is returned. With no match, the result stays null.
			while (!cursor.isAfterLast()) {
				model = setModel(cursor);
				cursor.moveToNext();
			}
		}
		cursor.close();
		helper.close();
		return model;
	}
	
	public ArrayList<Collect_Bus_Exchange> findByAll(){
		ArrayList<Collect_Bus_Exchange> models = new ArrayList<Collect_Bus_Exchange>();
		DBService helper = new DBService(context);
		// Unlike findByName, no selection text or arguments are passed. Each row the cursor
		// returns is added in cursor order.
		String selection = "";
		String[] selectionArgs = null;
		Cursor cursor = helper.query("share_bus_exchange", columns, selection, selectionArgs, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			//存在
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Collect_Bus_Exchange model = setModel(cursor);
				models.add(model);
				cursor.moveToNext();
			}
		}
		cursor.close();
		helper.close();
		return models;
	}
	
	/**
	 * Reads the row the cursor is on. The caller must have moved the cursor onto a valid row
	 * first.
	 */
	Collect_Bus_Exchange setModel(Cursor cursor){
		String qdString = cursor.getString(cursor.getColumnIndex("qd"));
		String zdString = cursor.getString(cursor.getColumnIndex("zd"));
		return new Collect_Bus_Exchange(qdString, zdString);
	}
	
	/*
	 * 删除模型
	 */
	public boolean deleteModel(String qdString,String zdString){
		DBService helper = new DBService(context);
		String whereClause = "qd=? and zd=?";
		String[] whereArgs = { qdString,zdString };
		return helper.delete("share_bus_exchange", whereClause, whereArgs);
	}

	/**
	 * Passes neither a where clause nor arguments, so no row is singled out by qd or zd.
	 */
	public boolean deleteModel(){
		DBService helper = new DBService(context);
		String whereClause = null;
		String[] whereArgs = null;
		return helper.delete("share_bus_exchange", whereClause, whereArgs);
	}
	/**
	 *更新数据
	 */
	public boolean updateModel(Collect_Bus_Exchange pointModel){
		DBService helper = new DBService(context);
		ContentValues values = deconstruct(pointModel);
		String whereClause = "qd=? and zd=?";
		// The key comes from the same model that supplies the new values. For qd "A" and zd "B",
		// the values {qd:A, zd:B} are written where qd=A and zd=B, so this cannot move a row to a
		// different pair.
		String[] whereArgs = { pointModel.getQdString(),pointModel.getZdString() };
		return helper.update("share_bus_exchange", values, whereClause, whereArgs);
	}
}
