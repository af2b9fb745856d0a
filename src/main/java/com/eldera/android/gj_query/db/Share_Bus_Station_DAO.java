/*
 * Keeps station records in the share_bus_station table via DBService. deconstruct and setModel
 * convert between Collect_Bus_Station and table rows, and every public method creates a fresh
 * DBService from the stored context. findByName, deleteModel(String) and updateModel all match on
 * station_name alone.
 */
package com.eldera.android.gj_query.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldera.android.gj_query.model.Collect_Bus_Station;

import java.util.ArrayList;

/**
 * Data access for the share_bus_station table. A row is keyed by station_name, and "lines" holds
 * the string returned by getLines.
 */
public class Share_Bus_Station_DAO {

	//表字段名
	String[] columns = {"station_name","lines"};
	
	Context context;
	
	public Share_Bus_Station_DAO(Context context){
		this.context = context;
	}
	
	/**
	 * The model's getLines value is stored in the "lines" column. setModel passes it back as the
	 * second constructor argument.
	 */
	public ContentValues deconstruct(Collect_Bus_Station pointModel){
		ContentValues values = new ContentValues();
		values.put("station_name", pointModel.getStation_name());
		values.put("lines", pointModel.getLines());
		return values;
	}
	/*
	 *添加数据 
	 */
	public boolean addModel(Collect_Bus_Station pointModel){
		DBService helper = new DBService(context);
		ContentValues values = deconstruct(pointModel);
		// Both columns are written from the model, so a station is stored together with its lines
		// string in one insert.
		return helper.insert("share_bus_station", null, values);
	}
	
	public Collect_Bus_Station findByName(String name){
		DBService helper = new DBService(context);
		Collect_Bus_Station model = null;
		String selection = "station_name=?";
		String[] selectionArgs = { name };
		Cursor cursor = helper.query("share_bus_station", columns, selection, selectionArgs, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			//存在
			cursor.moveToFirst();
			// Every matching row overwrites model. If station_name repeats, the last row returned
			// wins, and with no match the method returns null.
			while (!cursor.isAfterLast()) {
				model = setModel(cursor);
				cursor.moveToNext();
			}
		}
		cursor.close();
		helper.close();
		return model;
	}
	
	public ArrayList<Collect_Bus_Station> findByAll(){
		ArrayList<Collect_Bus_Station> models = new ArrayList<Collect_Bus_Station>();
		DBService helper = new DBService(context);
		// No selection or arguments are passed to DBService.query, so no station_name filter is
		// applied. Rows are collected in cursor order.
		String selection = "";
		String[] selectionArgs = null;
		Cursor cursor = helper.query("share_bus_station", columns, selection, selectionArgs, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			//存在
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Collect_Bus_Station model = setModel(cursor);
				models.add(model);
				cursor.moveToNext();
			}
		}
		cursor.close();
		helper.close();
		return models;
	}
	
	/**
	 * The caller must position the cursor on a row before calling this. Both values are read as
	 * strings.
	 */
	Collect_Bus_Station setModel(Cursor cursor){
		String station_name = cursor.getString(cursor.getColumnIndex("station_name"));
		String lines = cursor.getString(cursor.getColumnIndex("lines"));
		return new Collect_Bus_Station(station_name,lines);
	}
	
	/*
	 * 删除模型
	 */
	public boolean deleteModel(String name){
		DBService helper = new DBService(context);
		String whereClause = "station_name=?";
		String[] whereArgs = { name };
		return helper.delete("share_bus_station", whereClause, whereArgs);
	}

	/**
	 * DBService.delete gets a null where clause and null arguments, so no station_name restriction
	 * is applied.
	 */
	public boolean deleteModel(){
		DBService helper = new DBService(context);
		String whereClause = null;
		String[] whereArgs = null;
		return helper.delete("share_bus_station", whereClause, whereArgs);
	}
	/**
	 *更新数据
	 */
	public boolean updateModel(Collect_Bus_Station pointModel){
		DBService helper = new DBService(context);
		ContentValues values = deconstruct(pointModel);
		String whereClause = "station_name=?";
		// The key is the model's own station_name, so only lines changes. A model named "X" with
		// lines "1,2" sets lines to "1,2" on the row where station_name is "X".
		String[] whereArgs = { pointModel.getStation_name() };
		return helper.update("share_bus_station", values, whereClause, whereArgs);
	}
}
