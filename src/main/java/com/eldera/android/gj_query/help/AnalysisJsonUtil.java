/*
 * Turns JSON into app models: today's weather from a response string, city lists from asset files,
 * and version data from a ready JSONObject. getCitys and getRmCitys first read the named asset
 * through getFromAssets, then parse the text. Each parser catches its own errors and returns null
 * rather than partial data. getFromAssets instead returns an empty string on failure, which makes
 * the following JSON parse fail and so also ends in null.
 */
package com.eldera.android.gj_query.help;

import android.content.Context;

import com.eldera.android.gj_query.model.AqiWeather;
import com.eldera.android.gj_query.model.City;
import com.eldera.android.gj_query.model.Realtime;
import com.eldera.android.gj_query.model.TimeIntervalWeather;
import com.eldera.android.gj_query.model.VersionInfo;
import com.eldera.android.gj_query.model.Weather;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisJsonUtil {
	
	public static String httpUrl = "http://www.transit.example/api";
	/**
	 * 功能：解析天气数据
	 * 参数：Context 代表当前的activity,String是请求回来的json
	 * 返回值：封装成map 此处仅封装了两个对象 intervalWeather 与 realtime
	 * 解析失败时返回null
	 */
	public static HashMap<String, Object> parseTodayWeather(Context mcontext,String json){
		// Entries are put only after every field has parsed. Any missing key makes getString
		// throw, the catch replaces the map with null, and callers never see a half-filled map.
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		Realtime realtime = new Realtime();//实时天气包括pm，各种风级，温度，湿度，体感温度
		TimeIntervalWeather intervalWeather = new TimeIntervalWeather();//区间天气
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject jsonObject_overviews = jsonObject.getJSONObject("overviews");
			// The day and night objects are read with the same six keys. A key missing in either
			// one fails the whole parse.
			JSONObject jsonObject_day = jsonObject_overviews.getJSONObject("day");
			Weather weather_day = new Weather();//白天天气
			weather_day.setIcon(jsonObject_day.getString("icon"));
			weather_day.setState(jsonObject_day.getString("state"));
			weather_day.setCelsius(jsonObject_day.getString("celsius"));
			weather_day.setWind_direction(jsonObject_day.getString("wind_direction"));
			weather_day.setWind_speed(jsonObject_day.getString("wind_speed"));
			weather_day.setStart_at(jsonObject_day.getString("start_at"));
			intervalWeather.setDayWeather(weather_day);
			JSONObject jsonObject_night = jsonObject_overviews.getJSONObject("night");
			Weather weather_night = new Weather();//夜间天气
			weather_night.setIcon(jsonObject_night.getString("icon"));
			weather_night.setState(jsonObject_night.getString("state"));
			weather_night.setCelsius(jsonObject_night.getString("celsius"));
			weather_night.setWind_direction(jsonObject_night.getString("wind_direction"));
			weather_night.setWind_speed(jsonObject_night.getString("wind_speed"));
			weather_night.setStart_at(jsonObject_night.getString("start_at"));
			intervalWeather.setNightWeather(weather_night);
			
			//解析aqi
			JSONObject jsonObject_api = jsonObject.getJSONObject("aqi");
			AqiWeather aqiWeather = new AqiWeather();//空气质量
			aqiWeather.setAqi(jsonObject_api.getString("aqi"));
			aqiWeather.setPm10(jsonObject_api.getString("pm10"));
			aqiWeather.setPm25(jsonObject_api.getString("pm25"));
			aqiWeather.setSo2(jsonObject_api.getString("so2"));
			aqiWeather.setCo(jsonObject_api.getString("co"));
			aqiWeather.setO3(jsonObject_api.getString("o3"));
			aqiWeather.setQuality(jsonObject_api.getString("quality"));
			aqiWeather.setAdvice(jsonObject_api.getString("advice"));
			realtime.setApiWeather(aqiWeather);
			
			//实时天气
			JSONObject jsonObject2 = jsonObject.getJSONObject("realtime");

			realtime.setWind_speed(jsonObject2.getString("wind_speed"));
			realtime.setWind_direct(jsonObject2.getString("wind_direct"));
			realtime.setWind_power(jsonObject2.getString("wind_power"));
			realtime.setPressure(jsonObject2.getString("pressure"));
			realtime.setHumidity(jsonObject2.getString("humidity"));
			realtime.setIcon(jsonObject2.getString("icon"));
			realtime.setState(jsonObject2.getString("state"));
			realtime.setCelsius(jsonObject2.getString("celsius"));
			realtime.setFeelslike_c(jsonObject2.getString("feelslike_c"));
			
			// These two keys are the only entries, and callers must look the values up under
			// exactly these names.
			map.put("intervalWeather", intervalWeather);
			map.put("realtime", realtime);
			
		} catch (Exception e) {
			e.printStackTrace();
			map = null;
		}
		
		return map;		
	}
	
	/**
	 * 解析所有城市
	 * @param mContext
	 * @param json
	 * @return ArrayList<City>
	 */
	public static ArrayList<City> getCitys(Context mContext, String json) {
		ArrayList<City> cityList = new ArrayList<City>();
		// The json argument is an asset file name, not JSON text. Read errors give an empty
		// string, new JSONArray then throws, and the method returns null.
		String jsonCitys = getFromAssets(mContext, json);
		try {
			JSONArray jsonArrayToZi = new JSONArray(jsonCitys);
			// The file is an array of groups, each holding a "cities" array. Groups of 3 and 2
			// cities give a flat list of 5 City objects in file order.
			for (int i=0; i<jsonArrayToZi.length(); i++) {
				// An element that is not a JSONObject fails the cast. Because the catch takes any
				// Exception, that also yields null.
				JSONArray jsonArrayToCity = ((JSONObject) jsonArrayToZi.opt(i)).getJSONArray("cities");
				for (int j=0; j<jsonArrayToCity.length(); j++) {
					JSONObject jsonObjectToZi = (JSONObject) jsonArrayToCity.opt(j);
					City city = new City();
					city.setId(jsonObjectToZi.getString("id"));
					city.setProvince_id(jsonObjectToZi.getString("province_id"));
					city.setName(jsonObjectToZi.getString("name"));
					city.setLetter(jsonObjectToZi.getString("letter"));
					cityList.add(city);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			cityList = null;
		}
		return cityList;
	}
	
	/**
	 * 解析热门城市
	 * @param mContext
	 * @param json
	 * @return ArrayList<City>
	 */
	public static ArrayList<City> getRmCitys(Context mContext, String json) {
		ArrayList<City> cityList = new ArrayList<City>();
		String jsonCitys = getFromAssets(mContext, json);
		try {
			// Unlike getCitys, this file is a single object with one "cities" array rather than an
			// array of groups.
			JSONObject jsonObjectPro = new JSONObject(jsonCitys);
			JSONArray jsonArrayToCity = jsonObjectPro.getJSONArray("cities");
			for (int j=0; j<jsonArrayToCity.length(); j++) {
				JSONObject jsonObjectToZi = (JSONObject) jsonArrayToCity.opt(j);
				City city = new City();
				city.setId(jsonObjectToZi.getString("id"));
				city.setProvince_id(jsonObjectToZi.getString("province_id"));
				city.setName(jsonObjectToZi.getString("name"));
				city.setLetter(jsonObjectToZi.getString("letter"));
				cityList.add(city);
			}
		} catch (Exception e) {
			e.printStackTrace();
			cityList = null;
		}
		return cityList;
	}
	
	/**
	 * 版本更新解析
	 * @param jsonObject
	 * @return VersionInfo对象
	 */
	public static VersionInfo analysisUpdate(JSONObject jsonObject){
		VersionInfo vinfo = new VersionInfo();
		try {
			// Any of the three keys missing throws JSONException, and the partly filled
			// VersionInfo is replaced by null.
			vinfo.setVersion(jsonObject.getString("version"));
			vinfo.setDescription(jsonObject.getString("description"));
			vinfo.setUrl(jsonObject.getString("url"));
			
		} catch (JSONException e) {
			e.printStackTrace();
			vinfo = null;
		}
		return vinfo;
	}	
	
	/**
	 * 读取assets中文件的内容，出错时返回空字符串
	 * @param mContext
	 * @param fileName
	 * @return String
	 */
	public static String getFromAssets(Context mContext, String fileName){ 
		// Holds the text read so far. It is reset to "" in the catch, so a failure partway through
		// returns nothing rather than a prefix.
		String Result = "";  
		BufferedReader bufReader = null;
		try {  
			InputStreamReader inputReader = new InputStreamReader(mContext.getResources().getAssets().open(fileName));  
			bufReader = new BufferedReader(inputReader);
			String line="";  
			
			// readLine drops line terminators, so lines are joined with no separator. For example,
			// "[{" and "}]" become "[{}]".
			while((line = bufReader.readLine()) != null)  
			Result += line;  
				} catch (Exception e) {  
				e.printStackTrace();  
				Result = "";  
		} finally {
			// Closing the reader closes the asset stream under it.
			try {
				if (bufReader != null) bufReader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}  
		return Result;  
	}
}
