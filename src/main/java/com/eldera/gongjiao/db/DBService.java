/*
 * A SQLiteOpenHelper for one database file. It creates six tables the first time the file is
 * opened. insert, update and delete each open a writable database, run the statement, close the
 * database and turn the count or row id into a boolean. query instead returns a live Cursor and
 * leaves the database open, so the caller must close the cursor and then the helper.
 */
package com.eldera.gongjiao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBService extends SQLiteOpenHelper {
	/**
	 * Existing files at a lower version pass through onUpgrade, which does nothing. A schema
	 * change here therefore reaches only newly created databases.
	 */
	private static final int DATABASE_VERSION = 3; // 数据库版本号
	public static final String DB_NAME = "gongjiao_db2.0.1";
	public static final String LINEHISTORY = "line_history";
	public static final String STATIONHISTORY = "station_history";
	public static final String BUSHISTORY = "bus_history";
	public static final String BUSTRANSFER = "bus_transfer";
	public static final String LINEANDSTATION = "line_station";
	public static final String WEATHER = "weather";
	
	/**
	 * None of these tables declares a primary key or unique constraint, so duplicate rows are
	 * accepted.
	 */
	String sql1 = "create table "+LINEHISTORY+"("
			+"id varchar(20) NOT NULL,"
			+"name varchar(50) NOT NULL,"
			+"city_id varchar(50) NOT NULL)";
	String sql2 = "create table "+STATIONHISTORY+"("
			+"id varchar(20) NOT NULL,"
			+"name varchar(50) NOT NULL,"
			+"city_id varchar(50) NOT NULL)";
	String sql3 = "create table "+BUSHISTORY+"("
			+"id varchar(20) NOT NULL,"
			+"name varchar(50) NOT NULL,"
			+"city_id varchar(50) NOT NULL)";
	String sql4 = "create table "+BUSTRANSFER+"("
			+"qdString varchar(50) NOT NULL,"
			+"qdId varchar(20) NOT NULL,"
			+"zdString varchar(50) NOT NULL,"
			+"zdId varchar(50) NOT NULL,"
			+"faString varchar(50) NOT NULL,"
			+"faIndex varchar(50) NOT NULL,"
			+"info varchar(50) NOT NULL,"
			+"netWorkInfo varchar(50) NOT NULL)";
	String sql5 = "create table "+LINEANDSTATION+"("
			+"id varchar(20) NOT NULL,"
			+"name varchar(50) NOT NULL,"
			+"type varchar(50) NOT NULL)";
	String sql6 = "create table "+WEATHER+"("
			+"city_id varchar(20) NOT NULL,"
			+"city_name varchar(20) NOT NULL,"
			+"icon varchar(50) NOT NULL,"
			+"celsius varchar(50) NOT NULL)";
	
	
	/**
	 * Nothing is opened here. The first getReadableDatabase or getWritableDatabase call opens the
	 * file, and runs onCreate if the file does not exist.
	 */
	public DBService(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("oncreate", "来了");
		db.execSQL(sql1);
		db.execSQL(sql2);
		db.execSQL(sql3);
		db.execSQL(sql4);
		db.execSQL(sql5);
		db.execSQL(sql6);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	/**
	 * SQLiteDatabase.insert returns the new row id or -1. Row ids start at 1, so a value above 0
	 * means success.
	 */
	public boolean insert(String table, String nullColumnHack, ContentValues values) {
		SQLiteDatabase db = getWritableDatabase();
		long i = db.insert(table, nullColumnHack, values);
		db.close();
		return i > 0;
	}

	/**
	 * The database stays open because the returned Cursor still reads from it.
	 */
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		SQLiteDatabase db = getReadableDatabase();
		return db.query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy);
	}

	/**
	 * True only when at least one row matched whereClause and was changed.
	 */
	public boolean update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		int i = db.update(table, values, whereClause, whereArgs);
		db.close();
		return i > 0;
	}

	/**
	 * True only when at least one row matched and was removed. Null whereArgs are allowed when
	 * whereClause has no placeholders.
	 */
	public boolean delete(String table, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = getWritableDatabase();
		int i = db.delete(table, whereClause, whereArgs);
		db.close();
		return i > 0;
	}
}
