/*
 * Stores transfer records of eight string fields in the bus_transfer table. It supports insert,
 * list-all, lookup and delete. The lookup matches on qdId, zdId and info, while the delete matches
 * on qdId, zdId and faIndex, so the two use different key sets. Each method opens its own
 * DBService and closes its cursor after reading.
 */
package com.eldera.gongjiao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.eldera.gongjiao.model.BusTransfer;

import java.util.ArrayList;

public class BusTransferDAO {
	Context context;
	/**
	 * Every column is NOT NULL in the schema. A BusTransfer with any null getter fails to insert,
	 * and SQLiteDatabase.insert then returns -1, so addModel returns false.
	 */
	String[] columns = new String[] { "qdString","qdId", "zdString" , "zdId","faString","faIndex","info","netWorkInfo"};

	public BusTransferDAO(Context context) {
		this.context = context;
	}

	public ContentValues deconstruct(BusTransfer busTransfer) {
		ContentValues values = new ContentValues();
		values.put("qdString", busTransfer.getQdString());
		values.put("qdId", busTransfer.getQdId());
		values.put("zdString", busTransfer.getZdString());
		values.put("zdId", busTransfer.getZdId());
		values.put("faString", busTransfer.getFaString());
		values.put("faIndex", busTransfer.getFaIndex());
		values.put("info", busTransfer.getInfo());
		values.put("netWorkInfo", busTransfer.getNetWorkInfo());
		return values;
	}

	public boolean addModel(BusTransfer busTransfer) {
		DBService db = new DBService(context);
		ContentValues values = deconstruct(busTransfer);
		return db.insert(DBService.BUSTRANSFER, null, values);
	}
	
	/**
	 * Returns every stored record, because the empty selection adds no WHERE clause.
	 */
	public ArrayList<BusTransfer> findByAll() {
		ArrayList<BusTransfer> jokes = new ArrayList<BusTransfer>();
		BusTransfer joke = null;
		DBService db = new DBService(context);
		Cursor query = db.query(DBService.BUSTRANSFER, columns, "", null, null, null, null);
		if (query != null && query.getCount() > 0) {
			query.moveToFirst();
			while (!query.isAfterLast()) {
				joke = setModel(query);
				jokes.add(joke);
				query.moveToNext();
			}
		}
		query.close();
		db.close();
		return jokes;
	}

	/**
	 * All three values must match exactly. The table has no unique key, so equal records all come
	 * back.
	 */
	public ArrayList<BusTransfer> findById(String qdId, String zdId, String info) {
		ArrayList<BusTransfer> jokes = new ArrayList<BusTransfer>();
		BusTransfer joke = null;
		DBService db = new DBService(context);
		String where = "qdId=? and zdId=? and info=?";
		String[] selectionArgs = new String[] { qdId,zdId,info };
		Cursor query = db.query(DBService.BUSTRANSFER, columns, where,
				selectionArgs, null, null, null);
		if (query != null && query.getCount() > 0) {
			query.moveToFirst();
			while (!query.isAfterLast()) {
				joke = setModel(query);
				jokes.add(joke);
				query.moveToNext();
			}
		}
		query.close();
		db.close();
		return jokes;
	}

	/**
	 * Reads each column by name and builds the model in constructor order.
	 */
	BusTransfer setModel(Cursor cursor) {
		String qdString = cursor.getString(cursor.getColumnIndex("qdString"));
		String qdId = cursor.getString(cursor.getColumnIndex("qdId"));
		String zdString = cursor.getString(cursor.getColumnIndex("zdString"));
		String zdId = cursor.getString(cursor.getColumnIndex("zdId"));
		String faString = cursor.getString(cursor.getColumnIndex("faString"));
		String faIndex = cursor.getString(cursor.getColumnIndex("faIndex"));
		String info = cursor.getString(cursor.getColumnIndex("info"));
		String netWorkInfo = cursor.getString(cursor.getColumnIndex("netWorkInfo"));
		return new BusTransfer(qdString, qdId, zdString, zdId, faString, faIndex, info, netWorkInfo);
	}

	/**
	 * Removes every row with this qdId, zdId and faIndex, and returns true when at least one row
	 * was deleted.
	 */
	public boolean deleteModel(String qdId,String zdId,String faIndex) {
		DBService db = new DBService(context);
		return db.delete(DBService.BUSTRANSFER, "qdId=? and zdId=? and faIndex=?", new String[] { qdId,zdId,faIndex });
	}
}
