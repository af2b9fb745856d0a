/*
 * Opens the app's SQLite database through SQLiteOpenHelper and wraps insert, query, update and
 * delete so that each returns a boolean or a cursor. onCreate builds nine tables from the sqlN
 * strings: saved, history and share groups, each with a start/end pair table, a line table and a
 * station table. Write helpers open the writable database, run one statement and close it again.
 * query leaves the database open for the returned cursor, so callers close the cursor and then
 * this helper.
 */
package com.eldera.android.gj_query.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBService extends SQLiteOpenHelper {
	/**
	 * File name of the database; changing it makes the helper open a separate, newly created
	 * database rather than the existing one.
	 */
	public static final String DB_NAME = "gongjiao_db3.2.1";

	// #收藏表
	public static final String COLLECT_BUS_EXCHANGE = "collect_bus_exchange";
	public static final String COLLECT_BUS_LINE = "collect_bus_line";
	public static final String COLLECT_BUS_STATION = "collect_bus_station";

	// #历史表
	public static final String HISTORY_BUS_EXCHANGE = "history_bus_exchange";
	public static final String HISTORY_BUS_LINE = "history_bus_line";
	public static final String HISTORY_BUS_STATION = "history_bus_station";

	// #分享表
	public static final String SHARE_BUS_EXCHANGE = "share_bus_exchange";
	public static final String SHARE_BUS_LINE = "share_bus_line";
	public static final String SHARE_BUS_STATION = "share_bus_station";

	/**
	 * SQLiteOpenHelper compares this with the version stored in the file: a new file runs
	 * onCreate, and a lower stored version runs onUpgrade instead.
	 */
	private static final int DATABASE_VERSION = 9;

	public DBService(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Column names in these statements must match the literal strings the DAO classes use. The
	 * table names repeat the constants above as literals, so renaming a table needs both places
	 * changed.
	 */
	String sql1 = "create table "
			+ "collect_bus_exchange"
			+ "("
			+ "qd varchar(100) NOT NULL, "
			+ "zd varchar(100) NOT NULL" + ")";

	String sql2 = "create table "
			+ "collect_bus_line"
			+ "("
			+ "line_name varchar(100) NOT NULL, "
			+ "line_qd_name varchar(100) , "
			+ "line_zd_name varchar(100),"
			+ "start_time varchar(20),"
			+ "end_time varchar(20)" + ")";

	String sql3 = "create table " + "collect_bus_station" + "" + "("
			+ "station_name varchar(100) NOT NULL," + "lines varchar(100)"
	 		+ ")";

	// #历史表
	String sql4 = "create table "

	+ "history_bus_exchange" + "(" + "qd varchar(100) NOT NULL, "
			+ "zd varchar(100) NOT NULL" + ")";

	String sql5 = "create table "
			+ "history_bus_line"
			+ "("
			+ "line_name varchar(100) NOT NULL, "
			+ "line_qd_name varchar(100) , "
			+ "line_zd_name varchar(100),"
			+ "start_time varchar(20),"
			+ "end_time varchar(20)" + ")";

	/**
	 * Unlike the saved and shared station tables, this one has only station_name;
	 * History_Bus_Station_DAO reads and writes just that column.
	 */
	String sql6 = "create table " + "history_bus_station" + "" + "("
			+ "station_name varchar(100) NOT NULL" + ")";

	// #分享表
	String sql7 = "create table "

	+ "share_bus_exchange" + "(" + "qd varchar(100) NOT NULL, "
			+ "zd varchar(100) NOT NULL" + ")";

	String sql8 = "create table "
			+ "share_bus_line"
			+ "("
			+ "line_name varchar(100) NOT NULL, "
			+ "line_qd_name varchar(100) , "
			+ "line_zd_name varchar(100),"
			+ "start_time varchar(20),"
			+ "end_time varchar(20)" + ")";

	String sql9 = "create table " + "share_bus_station" + "" + "("
			+ "station_name varchar(100) NOT NULL,"
			+ "lines varchar(100)" 
			+ ")";

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created, so tables added here do not appear in
		// a database that already exists.
		db.execSQL(sql1);
		db.execSQL(sql2);
		db.execSQL(sql3);

		db.execSQL(sql4);
		db.execSQL(sql5);
		db.execSQL(sql6);

		db.execSQL(sql7);
		db.execSQL(sql8);
		db.execSQL(sql9);

	}

	/**
	 * 添加记录
	 * 
	 * @param tableName
	 * @param nullColumnHack
	 * @param values
	 * @return
	 */
	public boolean insert(String tableName, String nullColumnHack,
			ContentValues values) {
		SQLiteDatabase db = this.getWritableDatabase();
		// SQLiteDatabase.insert returns the new row id, or -1 on error, so only a positive id
		// counts as success.
		long row_id = db.insert(tableName, nullColumnHack, values);
		db.close();
		if (row_id > 0) {
			return true;
		} else {
			return false;
		}
	}

	public Cursor query(String tableName, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		// The database is left open because the returned cursor still reads from it; the caller
		// closes the cursor and then the helper.
		SQLiteDatabase db = this.getReadableDatabase();
		return db.query(tableName, columns, selection, selectionArgs, groupBy,
				having, orderBy);
	}

	/**
	 * 更新方法
	 * 
	 * @param tableName
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public boolean update(String tableName, ContentValues values,
			String whereClause, String[] whereArgs) {
		SQLiteDatabase db = this.getWritableDatabase();
		int effectRowCount = db
				.update(tableName, values, whereClause, whereArgs);
		db.close();
		if (effectRowCount > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean delete(String tableName, String whereClause,
			String[] whereArgs) {
		SQLiteDatabase db = this.getWritableDatabase();
		int effectRowCount = db.delete(tableName, whereClause, whereArgs);
		db.close();
		if (effectRowCount > 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
