/*
 * Constants that tie a request to the screen that gets its result. Each TASK_ int is stored as
 * Message.what and used as a case label in both of NineYaoService's switches, so the values must
 * stay distinct compile-time constants; a duplicate value would fail to compile there. Each REF_
 * string is the first argument handleMessage passes to refresh, and its text equals its own field
 * name.
 */
package com.eldera.gongjiao.http;

public class TaskType {

	/**
	 * Values 0 to 15 run in order; later IDs jump to 22, 55, 100, 111 and 222. A new ID only has
	 * to avoid the values already in use.
	 */
	public static final int TASK_GETLINELIST = 0;
	public static final int TASK_GETSTATIONLIST = 1;
	public static final int TASK_GETBUSLIST = 2;
	public static final int TASK_GETLINEINFOLIST = 3;
	public static final int TASK_GETSTATIONINFOLIST = 4;
	public static final int TASK_GETBUSLINELIST = 5;	
	public static final int TASK_CHECKUPDATE = 6;// 检查版本更新	
	public static final int TASK_CHECKUPDATE2 = 7;// 检查版本更新	
	public static final int TASK_TICKLING = 8;
	public static final int TASK_CHECKUPDATETODB = 9;// 检查数据库版本更新
	public static final int TASK_CHECKUPDATETODB2 = 10;// 检查数据库版本更新
	public static final int TASK_GETSTATIONLIST2 = 11;// 更新周边站点信息列表(列表形式)
	public static final int TASK_CHECKUPDATETODB3 = 12;// 检查站点数据库版本
	public static final int TASK_GETTODAYWEATHER = 13; // 获取当天天气
	public static final int TASK_GETTOWEATHER = 14;// 获取多日天气
	public static final int TASK_GETTODAYWEATHER2 = 15;// 获取当天天气
	/**
	 * This value is 100 even though it is declared before 22 and 55; declaration order carries no
	 * meaning, only the value does.
	 */
	public static final int TASK_GETLINELIST2 = 100;// 更新查询的列表(收藏列表)
	public static final int TASK_GETBUSLIST2 = 22;// 更新查询的公交车列表(收藏列表)
	public static final int TASK_GETBUSLINELIST2 = 55;// 获取线路站点信息列表(收藏列表)
	public static final int TASK_GETSTATIONLIST3 = 111;// 更新站点列表信息列表(search时)
	public static final int TASK_GETBUSLIST3 = 222;// 更新查询的公交车列表
	
	//--------------------------------Update方法----------------------------------------------//
	public static final String REF_GETLINELIST = "REF_GETLINELIST";
	/**
	 * Screens tell apart results of shared API calls by these keys. For example, REF_GETBUSLIST,
	 * REF_GETBUSLIST2 and REF_GETBUSLIST3 all carry getStations output to QueryToBusActivity.
	 */
	public static final String REF_GETSTATIONLIST = "REF_GETSTATIONLIST";
	public static final String REF_GETBUSLIST = "REF_GETBUSLIST";
	public static final String REF_GETLINEINFOLIST = "REF_GETLINEINFOLIST";
	public static final String REF_GETSTATIONINFOLIST = "REF_GETSTATIONINFOLIST";
	public static final String REF_GETBUSLINELIST = "REF_GETBUSLINELIST";
	public static final String REF_CHECKUPDATE = "REF_CHECKUPDATE";
	public static final String REF_CHECKUPDATE2 = "REF_CHECKUPDATE2";
	public static final String REF_TICKLING = "REF_TICKLING";
	public static final String REF_CHECKUPDATETODB = "REF_CHECKUPDATETODB";
	public static final String REF_CHECKUPDATETODB2 = "REF_CHECKUPDATETODB2";
	public static final String REF_GETSTATIONLIST2 = "REF_GETSTATIONLIST2";
	public static final String REF_CHECKUPDATETODB3 = "REF_CHECKUPDATETODB3";
	public static final String REF_GETTODAYWEATHER = "REF_GETTODAYWEATHER";	
	public static final String REF_GETTOWEATHER = "REF_GETTOWEATHER";	
	public static final String REF_GETTODAYWEATHER2 = "REF_GETTODAYWEATHER2";
	public static final String REF_GETLINELIST2 = "REF_GETLINELIST2";
	public static final String REF_GETBUSLIST2 = "REF_GETBUSLIST2";
	public static final String REF_GETBUSLINELIST2 = "REF_GETBUSLINELIST2";
	public static final String REF_GETSTATIONLIST3 = "REF_GETSTATIONLIST3";
	public static final String REF_GETBUSLIST3 = "REF_GETBUSLIST3";
}
