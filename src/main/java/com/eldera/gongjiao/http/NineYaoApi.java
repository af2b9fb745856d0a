/*
 * Blocking HTTP client for the transit backend. Each public query method builds a GET URL from
 * keys in the params map and reads the whole response through StreamTool. It then either returns
 * the raw body text or hands it to a private parser that maps the JSON into Line, Station or
 * VersionInfo objects. Every request follows the same pattern: an 8000 ms connect timeout, the
 * stream closed in finally, and any caught failure printed and turned into a null return.
 */
package com.eldera.gongjiao.http;

import com.eldera.gongjiao.model.Line;
import com.eldera.gongjiao.model.Station;
import com.eldera.gongjiao.model.VersionInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NineYaoApi {

	/**
	 * 根据关键字查询相关线路
	 * message 关键字信息
	 * city_id 城市Id
	 */
	public ArrayList<Line> getLines(Map<String, String> params) {
		InputStream inStream = null;
		String messageInput = params.get("message");
		String city_idInput = params.get("city_id");
		String path = "";
		try {
			// Only the keyword is URL-encoded as UTF-8; city_id is appended as given. A missing
			// "message" key makes URLEncoder throw NullPointerException, which this catch does not
			// handle, so it escapes to the caller.
			path = "http://api.transit.example/api/lines/search?keyword="+URLEncoder.encode(messageInput,"UTF-8")+"&city_id="+city_idInput;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		};
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(8000);
			conn.setRequestMethod("GET");
			// A non-2xx status makes getInputStream throw IOException, which lands in the catch
			// below and yields null.
			inStream = conn.getInputStream();
			byte[] data = StreamTool.ReadInputSream(inStream);
			// The bytes are decoded with the platform default charset, which on Android is UTF-8.
			String html = new String(data);
			// A parse failure also returns null, so callers cannot tell a network error from a
			// malformed body.
			return parseLineToJson(html);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// inStream stays null if the request failed before a stream was obtained, hence the
			// check.
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/**
	 * 根据关键字查询相关站点
	 * message 关键字信息
	 * city_id 城市Id
	 */
	public ArrayList<Station> getStations(Map<String, String> params) {
		// Same request flow as getLines, against the station search path. The result is an empty
		// list when the server returns an empty array, and null on any failure.
		InputStream inStream = null;
		String messageInput = params.get("message");
		String city_idInput = params.get("city_id");
		String path = "";
		try {
			path = "http://api.transit.example/api/stations/search?keyword="+URLEncoder.encode(messageInput,"UTF-8")+"&city_id="+city_idInput;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		};
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(8000);
			conn.setRequestMethod("GET");
			inStream = conn.getInputStream();
			byte[] data = StreamTool.ReadInputSream(inStream);
			String html = new String(data);
			return parseStationToJson(html);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/**
	 * 根据线路Id查询线路信息
	 */
	public String getLineInfo(Map<String, String> params) {
		InputStream inStream = null;
		String idInput = params.get("id");
		// Returns the raw JSON body for the line given by the params key "id"; the id is inserted
		// into the path unencoded.
		String path = "http://api.transit.example/api/lines/"+idInput;
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(8000);
			conn.setRequestMethod("GET");
			inStream = conn.getInputStream();
			byte[] data = StreamTool.ReadInputSream(inStream);
			return new String(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/**
	 * 根据站点Id查询站点信息
	 */
	public ArrayList<Line> getStationInfo(Map<String, String> params) {
		InputStream inStream = null;
		// The key read here is "stationId", not "id" as in getLineInfo, and the response object is
		// parsed for its embedded lines array.
		String idInput = params.get("stationId");
		String path = "http://api.transit.example/api/stations/"+idInput;
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(8000);
			conn.setRequestMethod("GET");
			inStream = conn.getInputStream();
			byte[] data = StreamTool.ReadInputSream(inStream);
			String html = new String(data);
			return parseStationInfoToJson(html);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	
	/**
	 * 根据起点站Id和终点站Id获取公交信息
	 */
	public String getBusLineInfo(Map<String, String> params) {
		InputStream inStream = null;
		String qdIdInput = params.get("qdId");
		String zdIdInput = params.get("zdId");
		// The origin and destination station ids form two path segments, e.g. qdId 5 and zdId 9
		// give .../ride/bus/5/9, and the body is returned unparsed.
		String path = "http://api.transit.example/api/ride/bus/"+qdIdInput+"/"+zdIdInput;
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(8000);
			conn.setRequestMethod("GET");
			inStream = conn.getInputStream();
			byte[] data = StreamTool.ReadInputSream(inStream);
			return new String(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	
	/**
	 * 应用更新信息查询
	 */
	public VersionInfo getUpdateInfo(Map<String, String> params) {
		InputStream inStream = null;
		// The params map is not read; the update request takes no arguments.
		String path = "http://api.transit.example/app/update";
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(8000);
			conn.setRequestMethod("GET");
			inStream = conn.getInputStream();
			byte[] data = StreamTool.ReadInputSream(inStream);
			String html = new String(data);
			return parseUpdateJson(html);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	
	/**
	 * 意见反馈
	 */
	public String getTicklingInfo(Map<String, String> params) {
		InputStream inStream = null;
		String contentInput = params.get("content");
		String emailInput = params.get("email");
		String phoneInput = params.get("phone");
		String qqInput = params.get("qq");
		// All four fields go through the single-argument URLEncoder.encode, which uses the
		// platform default charset. Any missing key throws NullPointerException outside the try
		// and escapes the method.
		String path = "http://api.transit.example/api/feedback?content="+URLEncoder.encode(contentInput)+"&email="+URLEncoder.encode(emailInput)+"&phone="+URLEncoder.encode(phoneInput)+"&qq="+URLEncoder.encode(qqInput);
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(8000);
			conn.setRequestMethod("GET");
			inStream = conn.getInputStream();
			byte[] data = StreamTool.ReadInputSream(inStream);
			return new String(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	
	/**
	 * 查询城市数据库是否需要更新
	 * cityLetter 城市名
	 * datetime 本地数据时间
	 */
	public String getCheckUpdateToDb(Map<String, String> params) {
		InputStream inStream = null;
		String cityLetterInput = params.get("cityLetter");
		String datetime = params.get("datetime");
		// cityLetter and datetime are appended without encoding, and the body is reduced to its
		// need_update string.
		String path = "http://api.transit.example/api/city/db-update?name="+cityLetterInput+"&datetime="+datetime;
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(8000);
			conn.setRequestMethod("GET");
			inStream = conn.getInputStream();
			byte[] data = StreamTool.ReadInputSream(inStream);
			String html = new String(data);
			// The outcomes differ: null means the request failed, while an empty string means the
			// body lacked a readable need_update field.
			return parseCheckUpdateToDbJson(html);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Returns the need_update value as coerced to a string by JSONObject.getString, e.g. a boolean
	 * true becomes "true". Any parse error leaves the initial empty string.
	 */
	private static String parseCheckUpdateToDbJson(String jsonString) {
		String string = "";
		try {
			JSONObject jo = new JSONObject(jsonString);
			string = jo.getString("need_update");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;

	}
	/**
	 * Expects a top-level JSON array of objects carrying id, name and city_id. A missing key or a
	 * non-object element aborts the whole list and returns null rather than a partial result.
	 */
	private static ArrayList<Line> parseLineToJson(String jsonString) {
		try {
			JSONArray arr = new JSONArray(jsonString);
			ArrayList<Line> lists = new ArrayList<Line>();
			for (int x = 0; x < arr.length(); x++) {
				JSONObject lineJson = (JSONObject) arr.opt(x);
				Line line = new Line();
				line.setId(lineJson.getString("id"));
				line.setName(lineJson.getString("name"));
				line.setCity_id(lineJson.getString("city_id"));
				lists.add(line);
			}
			return lists;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Expects an object whose "lines" array entries also carry left_period, right_period and
	 * price. Every entry must have all six keys, or the method returns null.
	 */
	private static ArrayList<Line> parseStationInfoToJson(String jsonString) {
		try {
			JSONObject jo = new JSONObject(jsonString);
			JSONArray arr = jo.getJSONArray("lines");
			ArrayList<Line> lists = new ArrayList<Line>();
			for (int x = 0; x < arr.length(); x++) {
				JSONObject lineJson = (JSONObject) arr.opt(x);
				Line line = new Line();
				line.setId(lineJson.getString("id"));
				line.setName(lineJson.getString("name"));
				line.setCity_id(lineJson.getString("city_id"));
				line.setLeft_period(lineJson.getString("left_period"));
				line.setRight_period(lineJson.getString("right_period"));
				line.setPrice(lineJson.getString("price"));
				lists.add(line);
			}
			return lists;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Station counterpart of parseLineToJson, with the same all-or-nothing rule: one bad entry
	 * yields null.
	 */
	private static ArrayList<Station> parseStationToJson(String jsonString) {
		try {
			JSONArray arr = new JSONArray(jsonString);
			ArrayList<Station> lists = new ArrayList<Station>();
			for (int x = 0; x < arr.length(); x++) {
				JSONObject stationJson = (JSONObject) arr.opt(x);
				Station bean = new Station();
				bean.setId(stationJson.getString("id"));
				bean.setName(stationJson.getString("name"));
				bean.setCity_id(stationJson.getString("city_id"));
				lists.add(bean);
			}
			return lists;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Never returns null. On a JSON error it returns the VersionInfo with whatever fields were set
	 * before the failing key, e.g. a body without description still has version and url filled. So
	 * a null from getUpdateInfo comes only from a failed request.
	 */
	public VersionInfo parseUpdateJson(String jsonString) {
		VersionInfo vInfo = new VersionInfo();
		JSONObject jo;
		try {
			jo = new JSONObject(jsonString);
			vInfo.setVersion(jo.getString("version"));
			vInfo.setUrl(jo.getString("url"));
			vInfo.setDescription(jo.getString("description"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return vInfo;
	}
	
	public String getTodayWeather(Map<String, String> params){
		InputStream inStream = null;
		String city_idInput = params.get("city_id");
		// Returns the raw body of today's weather for city_id, which is appended unencoded.
		// getToWeather below is identical except that it requests the forecast path.
		String path = "http://api.transit.example/api/weather/today?city_id="+city_idInput;
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(8000);
			conn.setRequestMethod("GET");
			inStream = conn.getInputStream();
			byte[] data = StreamTool.ReadInputSream(inStream);
			return new String(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	public String getToWeather(Map<String, String> params){
		InputStream inStream = null;
		String city_idInput = params.get("city_id");
		String path = "http://api.transit.example/api/weather/futures?city_id="+city_idInput;
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(8000);
			conn.setRequestMethod("GET");
			inStream = conn.getInputStream();
			byte[] data = StreamTool.ReadInputSream(inStream);
			return new String(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	
}
