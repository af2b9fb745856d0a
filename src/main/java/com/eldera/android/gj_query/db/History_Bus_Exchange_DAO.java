/*
 * Stores start/end pairs in the history_bus_exchange table, using the same Collect_Bus_Exchange
 * model and column layout as the saved-pair table. deconstruct maps a model to qd and zd values
 * for writes, and setModel maps each cursor row back to a model. Every public method creates its
 * own DBService from the held context. Read methods close the cursor first and then the helper.
 */
package com.eldera.android.gj_query.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldera.android.gj_query.model.Collect_Bus_Exchange;

import java.util.ArrayList;

public class History_Bus_Exchange_DAO {
	Context context;

	/**
	 * Both names are needed because setModel reads qd and zd by column name.
	 */
	String[] columns = { "qd", "zd" };

	public History_Bus_Exchange_DAO(Context context) {
		this.context = context;
	}

	/**
	 * 将一个Collect_Bus_Exchange对象设置成contentValues内的值
	 * 
	 * @param select_bus_class
	 * @return
	 */
	public ContentValues deconstruct(Collect_Bus_Exchange select_bus_class) {
		ContentValues contentValues = new ContentValues();

		contentValues.put("qd", select_bus_class.getQdString());
		contentValues.put("zd", select_bus_class.getZdString());

		return contentValues;
	}

	/**
	 * 添加一个模型对象
	 */
	public boolean addModel(Collect_Bus_Exchange select_bus_class) {
		DBService dbService = new DBService(context);
		ContentValues contentValues = deconstruct(select_bus_class);
		return dbService.insert("history_bus_exchange", null, contentValues);
	}

	/**
	 * 根据起点和终点查找模型
	 */
	public Collect_Bus_Exchange findByName(String qd, String zd) {
		// Null when the pair is absent; duplicates are allowed by the schema, and the loop keeps
		// the last row read.
		Collect_Bus_Exchange PointModel = null;
		DBService dbService = new DBService(context);
		String selection = "qd=? and zd=?";
		String[] selectionArgs = { qd, zd };
		Cursor cursor = dbService.query("history_bus_exchange", columns,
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
	public ArrayList<Collect_Bus_Exchange> findByAll() {
		ArrayList<Collect_Bus_Exchange> arrayList = new ArrayList<Collect_Bus_Exchange>();
		DBService dbService = new DBService(context);
		// The empty selection string produces no WHERE clause, so the whole table is read, in no
		// fixed order.
		Cursor cursor = dbService.query("history_bus_exchange", columns, "",
				null, null, null, null);

		if (cursor != null && cursor.getCount() > 0) {
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				Collect_Bus_Exchange PointModel = setModel(cursor);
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
	Collect_Bus_Exchange setModel(Cursor cursor) {
		String qd = cursor.getString(cursor.getColumnIndex("qd"));
		String zd = cursor.getString(cursor.getColumnIndex("zd"));
		return new Collect_Bus_Exchange(qd, zd);
	}

	/**
	 * 删除模型
	 * 
	 * @param qd
	 * @param zd
	 * @return
	 */
	public boolean deleteModel(String qd, String zd) {
		DBService dbService = new DBService(context);
		String whereClause = "qd=? and zd=?";
		String[] whereArgs = { qd, zd };
		// True when one or more rows with both values equal were deleted; all copies of the pair
		// go at once.
		return dbService.delete("history_bus_exchange", whereClause, whereArgs);
	}

	public boolean deleteModel() {
		DBService dbService = new DBService(context);
		// With a null where clause every history pair is removed; an already empty table gives
		// false.
		return dbService.delete("history_bus_exchange", null, null);
	}

	/**
	 * 更新模型信息
	 * 
	 * @param PointModel
	 * @return
	 */
	public boolean updateModel(Collect_Bus_Exchange PointModel) {
		DBService dbService = new DBService(context);
		ContentValues contentValues = deconstruct(PointModel);

		String whereClause = "qd=? and zd=?";
		// The new values and the match values come from one model and cover both columns, so
		// matching rows are rewritten unchanged and the result only reports whether the pair
		// exists.
		String[] whereArgs = { PointModel.getQdString(),
				PointModel.getZdString() };
		return dbService.update("history_bus_exchange", contentValues,
				whereClause, whereArgs);
	}
}
