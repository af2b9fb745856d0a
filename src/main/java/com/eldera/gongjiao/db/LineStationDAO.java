/*
 * Queries the lines_stations link table of a downloaded city database to plan bus trips. It finds
 * which lines stop at a station, which stations a line serves, and the shared lines or stations
 * that allow a direct trip or one or two transfers. Each method opens the file, binds its ids as
 * query parameters, collects one column or whole rows, and closes the database in finally. Errors
 * are printed and the list gathered so far is returned, so an empty list can mean either no route
 * or a failure. The transfer queries return candidate ids only and never use stop order along a
 * line.
 */
package com.eldera.gongjiao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eldera.gongjiao.help.GongJiaoHelpClass;
import com.eldera.gongjiao.model.LinesStations;

import java.util.ArrayList;

/**
 * 线路条件查询
 */
public class LineStationDAO {
	public LineStationDAO() {

	}

	/**
	 * Returns every stop of one line as LinesStations rows carrying left_order and right_order.
	 * The rows are not sorted here.
	 */
	public ArrayList<LinesStations> getLineToStation(String dbName,String lineId) {
		ArrayList<LinesStations> jokes = new ArrayList<LinesStations>();
		SQLiteDatabase stuDb = SQLiteDatabase.openOrCreateDatabase(
				GongJiaoHelpClass.getSDPath() + "/gongjiao/download/"+dbName+".db", null);
		try {
			String sql = "select * from lines_stations where line_id = ?";
			Cursor cursor = stuDb.rawQuery(sql, new String[] { String.valueOf(lineId) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					LinesStations joke = setModel(cursor);
					jokes.add(joke);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			stuDb.close();
		}
		return jokes;
	}
	
	/**
	 * 查询是否有直达
	 */
	public ArrayList<String> getZD(String dbName,String qdId,String zdId) {
		ArrayList<String> jokes = new ArrayList<String>();
		SQLiteDatabase stuDb = SQLiteDatabase.openOrCreateDatabase(
				GongJiaoHelpClass.getSDPath() + "/gongjiao/download/"+dbName+".db", null);
		try {
			String sql ="select * from (select line_id from lines_stations where station_id = ?)" +
					" A,(select line_id from lines_stations where station_id = ?)" +
							" B where A.line_id = B.line_id";
			Cursor cursor = stuDb.rawQuery(sql, new String[] { String.valueOf(qdId), String.valueOf(zdId) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String line_id = cursor.getString (cursor.getColumnIndex ("line_id"));
					jokes.add(line_id);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
		} finally {
			stuDb.close();
		}
		return jokes;
	}
	
	/**
	 * 一次换乘
	 */
	public ArrayList<String> getBusTransships1(String dbName,String qdId,String zdId) {
		ArrayList<String> jokes = new ArrayList<String>();
		SQLiteDatabase stuDb = SQLiteDatabase.openOrCreateDatabase(
				GongJiaoHelpClass.getSDPath() + "/gongjiao/download/"+dbName+".db", null);
		try {
			// A is every station reachable on any line through the start, and B is every station
			// reachable on any line through the end. Their intersection is the set of stations
			// where one transfer joins the two. distinct keeps each station once per side. The
			// start station itself appears in the result when some line serves both ends.
			String sql ="select * from (select distinct station_id from lines_stations where line_id in" +
					"(select line_id from lines_stations where station_id = ?))A," +
							"(select distinct station_id from lines_stations where line_id in" +
							"(select line_id from lines_stations where station_id = ?))B " +
									"where A.station_id= B.station_id";
			Cursor cursor = stuDb.rawQuery(sql, new String[] { String.valueOf(qdId), String.valueOf(zdId) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String station_id = cursor.getString (cursor.getColumnIndex ("station_id"));
					jokes.add(station_id);
					cursor.moveToNext();
				}
			}
			cursor.close();
			
		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
		} finally {
			stuDb.close();
		}
		return jokes;
	}
	
	/**
	 * 两次换乘求到共同的一个站
	 */
	public ArrayList<String> getBusTransships2ToOne(String dbName,String qdId,String zdId) {
		ArrayList<String> jokes = new ArrayList<String>();
		SQLiteDatabase stuDb = SQLiteDatabase.openOrCreateDatabase(
				GongJiaoHelpClass.getSDPath() + "/gongjiao/download/"+dbName+".db", null);
		try {
			// Widens the previous sets by one step. C is every line stopping at any station
			// reachable from the start, and D is every line stopping at any station reachable from
			// the end. Their shared line_ids are candidate middle lines for a two-transfer trip.
			// Each id can then be passed to the two methods below to find the transfer stations at
			// either end.
			String sql ="select * from (select distinct line_id from lines_stations where " +
					"station_id in (select distinct station_id from lines_stations where line_id in" +
					"(select line_id from lines_stations where station_id = ?))) C,(" +
							"select distinct line_id from lines_stations where station_id in (" +
							"select distinct station_id from lines_stations where line_id in" +
							"(select line_id from lines_stations where station_id = ?))) D " +
							"where C.line_id = D.line_id";
			Cursor cursor = stuDb.rawQuery(sql, new String[] { String.valueOf(qdId), String.valueOf(zdId) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String line_id = cursor.getString (cursor.getColumnIndex ("line_id"));
					jokes.add(line_id);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
		} finally {
			stuDb.close();
		}
		return jokes;
	}
	
	/**
	 * 查询两次换乘求得与起点相同线路的站点(第一段)
	 */
	public ArrayList<String> getBusTransships2ToTwoToQd(String dbName,String qdId,String lineId) {
		ArrayList<String> jokes = new ArrayList<String>();
		SQLiteDatabase stuDb = SQLiteDatabase.openOrCreateDatabase(
				GongJiaoHelpClass.getSDPath() + "/gongjiao/download/"+dbName+".db", null);
		try {
			// Returns the stations of lineId that also lie on some line through the start station,
			// which is where a rider can move onto lineId after the first leg. B is not distinct,
			// so a station the line visits twice appears twice.
			String sql ="select * from (select distinct station_id from lines_stations where line_id in" +
					"(select line_id from lines_stations where station_id = ?))A," +
							"(select station_id from lines_stations where line_id = ?)B where A.station_id = B.station_id";
			Cursor cursor = stuDb.rawQuery(sql, new String[] { String.valueOf(qdId), String.valueOf(lineId) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String station_id = cursor.getString (cursor.getColumnIndex ("station_id"));
					jokes.add(station_id);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
		} finally {
			stuDb.close();
		}
		return jokes;
	}
	
	/**
	 * 查询两次换乘求得与终点相同线路的站点(第二段)
	 */
	public ArrayList<String> getBusTransships2ToTwoToZd(String dbName,String zdId,String lineId) {
		ArrayList<String> jokes = new ArrayList<String>();
		SQLiteDatabase stuDb = SQLiteDatabase.openOrCreateDatabase(
				GongJiaoHelpClass.getSDPath() + "/gongjiao/download/"+dbName+".db", null);
		try {
			// Uses the same join as the previous method, but with the end station. It returns the
			// stations of lineId from which some line continues to the end station.
			String sql ="select * from (select distinct station_id from lines_stations where line_id in" +
					"(select line_id from lines_stations where station_id = ?))A," +
							"(select station_id from lines_stations where line_id = ? )" +
							" B where A.station_id = B.station_id";
			Cursor cursor = stuDb.rawQuery(sql, new String[] { String.valueOf(zdId), String.valueOf(lineId) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String station_id = cursor.getString (cursor.getColumnIndex ("station_id"));
					jokes.add(station_id);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
		} finally {
			stuDb.close();
		}
		return jokes;
	}
	
	/**
	 * 根据站点id在表中查询此站点
	 */
	public ArrayList<LinesStations> getStationToLine(String dbName,String stationId) {
		ArrayList<LinesStations> jokes = new ArrayList<LinesStations>();
		SQLiteDatabase stuDb = SQLiteDatabase.openOrCreateDatabase(
				GongJiaoHelpClass.getSDPath() + "/gongjiao/download/"+dbName+".db", null);
		try {
			// Returns one row for each line stopping at stationId. An unknown id gives an empty
			// list.
			String sql = "select * from lines_stations where station_id = ?";
			Cursor cursor = stuDb.rawQuery(sql, new String[] { String.valueOf(stationId) });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					LinesStations joke = setModel(cursor);
					jokes.add(joke);
					cursor.moveToNext();
				}
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			stuDb.close();
		}
		return jokes;
	}

	/**
	 * The stop-order columns are read as strings, so any numeric comparison of them needs parsing
	 * first.
	 */
	LinesStations setModel(Cursor cursor) {
		String id = cursor.getString(cursor.getColumnIndex("id"));
		String line_id = cursor.getString(cursor.getColumnIndex("line_id"));
		String station_id = cursor.getString(cursor.getColumnIndex("station_id"));
		String left_order = cursor.getString(cursor.getColumnIndex("left_order"));
		String right_order = cursor.getString(cursor.getColumnIndex("right_order"));
		
		return new LinesStations(id, line_id, station_id, left_order, right_order);
	}
}
