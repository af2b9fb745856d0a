/*
 * Stores start/end pairs (qd, zd) in the collect_bus_exchange table and reads them back as
 * Collect_Bus_Exchange objects. Every public method builds a fresh DBService from the held
 * context. deconstruct turns a model into column values for insert and update, and setModel turns
 * the current cursor row back into a model. Read methods close the cursor before closing the
 * helper, while write methods leave opening and closing the database to DBService.
 */
package com.eldera.android.gj_query.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldera.android.gj_query.model.Collect_Bus_Exchange;

import java.util.ArrayList;

public class Collect_Bus_Exchange_DAO {
	Context context;

	/**
	 * Projection used by both queries; setModel looks each column up by name, so both names must
	 * be listed here.
	 */
	String[] columns = { "qd", "zd" };

	public Collect_Bus_Exchange_DAO(Context context) {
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
	 * 添加一个模型对象*
	 */
	public boolean addModel(Collect_Bus_Exchange select_bus_class) {
		DBService dbService = new DBService(context);
 		ContentValues contentValues = deconstruct(select_bus_class);
		return dbService.insert("collect_bus_exchange", null, contentValues);
	}

	/**
	 * 根据起点和终点查找模型
	 */
	public Collect_Bus_Exchange findByName(String qd, String zd) {
		// Stays null when no row matches. The loop overwrites it for every row, and the table has
		// no unique key, so when a pair is stored twice the last row read is returned.
		Collect_Bus_Exchange PointModel = null;
		DBService dbService = new DBService(context);
		String selection = "qd=? and zd=?";
		String[] selectionArgs = { qd, zd };
		Cursor cursor = dbService.query("collect_bus_exchange", columns,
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
		// The empty selection adds no WHERE clause, so every row comes back, in no fixed order
		// since orderBy is null.
		Cursor cursor = dbService.query("collect_bus_exchange", columns, "",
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
		// True only when at least one row with this exact pair was removed; duplicates of the pair
		// are all removed together.
		return dbService.delete("collect_bus_exchange", whereClause, whereArgs);
	}

	public boolean deleteModel() {
		DBService dbService = new DBService(context);
 		// A null where clause removes every row; the result is false when the table was already
 		// empty.
 		return dbService.delete("collect_bus_exchange", null, null);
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
		// The where arguments come from the same model as the new values, and both columns form
		// the match, so the row keeps its contents and the result only tells whether the pair
		// exists.
		String[] whereArgs = { PointModel.getQdString(),
				PointModel.getZdString() };
		return dbService.update("collect_bus_exchange", contentValues, whereClause, whereArgs);
	}
}
