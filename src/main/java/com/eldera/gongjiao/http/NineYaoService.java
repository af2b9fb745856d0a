/*
 * Runs network requests on worker threads and hands each result back to the screen registered for
 * it. addNewTask stores the task and its parameter map in instance fields and starts a thread
 * running doTask. doTask picks the NineYaoApi call by task ID and posts the result to hand, with
 * the ID as what. On the handler's thread, handleMessage uses the ID to pick a registered
 * activity, fragment or fragment activity by class name, plus a REF key for its refresh. The
 * static lists are registries that screens fill and empty, and isrun tells screens whether to
 * start the service.
 */
package com.eldera.gongjiao.http;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

public class NineYaoService extends Service {
	/**
	 * Holds the most recently constructed service, assigned in the constructor; it stays null
	 * until one has been built.
	 */
	public static NineYaoService instance;
	private static ArrayList<Task> allTask = new ArrayList();
	/**
	 * These are registries that screens fill through the add methods and empty through the remove
	 * methods; handleMessage finds its targets here. ArrayList accepts duplicates, and remove
	 * drops only the first equal entry.
	 */
	public static ArrayList<NineYaoActivity> allActivity = new ArrayList();
	public static ArrayList<NineYaoFragment> allFragment = new ArrayList();
	public static ArrayList<NineYaoFragmentActivity1> fragmentActivity1 = new ArrayList<NineYaoFragmentActivity1>();
	/**
	 * Raised by NineYaoFragmentActivity1.onStart just before startService and lowered again in
	 * onDestroy, so a later start launches the service anew.
	 */
	public static boolean isrun = false;
	
	public NetUtil netReceiver = new NetUtil();
	private NineYaoApi api = new NineYaoApi();
	/**
	 * Parameters of the task most recently given to addNewTask; doTask sends them with the request
	 * and clears the map afterwards.
	 */
	Map<String, String> map = null;// 封装请求参数
	private Context mContext = null;

	public NineYaoService() {
		instance = this;
	}

	public static void addActivity(NineYaoActivity activity) {
		allActivity.add(activity);
	}

	public static void removeActivity(NineYaoActivity activity) {
		allActivity.remove(activity);
	}

	public static void addFragment(NineYaoFragment fragment) {
		allFragment.add(fragment);
	}

	public static void removeFragment(NineYaoFragment fragment) {
		allFragment.remove(fragment);
	}

	public static void addFragmentActivity(NineYaoFragmentActivity1 activity) {
		fragmentActivity1.add(activity);
	}

	public static void removeFragmentActivity(NineYaoFragmentActivity1 activity) {
		fragmentActivity1.remove(activity);
	}

	/**
	 * Returning null means the service cannot be bound and is used only through startService.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 添加任务到队列
	 * 
	 * @param task
	 */
	public void addNewTask(Task task) {
		// The task and its map go into fields before the thread starts, because downloadRun takes
		// no arguments and reads them from the instance.
		Log.i("run", "1" + task.getTaskID());
		allTask.add(task);
		this.task = task;
		map = task.getTaskParam();
		Log.i("run", task.getTaskID() + "");
		// Each call starts a thread that runs this instance's task; doTask empties the queue
		// before requesting.
		new Thread(downloadRun).start();
	}

	/**
	 * Matches by substring of the fully qualified class name and keeps scanning. The last
	 * registered match wins, and null comes back when nothing matches. For example,
	 * LineInfoActivity is also found inside a class named BusLineInfoActivity.
	 */
	public static NineYaoActivity getActivityByName(String name) {
		NineYaoActivity found = null;
		for (NineYaoActivity activity : allActivity) {
			if (activity.getClass().getName().indexOf(name) >= 0) {
				found = activity;
			}
		}
		return found;
	}

	/**
	 * Same substring rule as getActivityByName, applied to the fragment registry.
	 */
	public static NineYaoFragment getFragmentByName(String name) {
		NineYaoFragment found = null;
		for (NineYaoFragment fragment : allFragment) {
			if (fragment.getClass().getName().indexOf(name) >= 0) {
				found = fragment;
			}
		}
		return found;
	}

	/**
	 * Same substring rule, applied to the fragment activity registry.
	 */
	public static NineYaoFragmentActivity1 getFragmentActivityByName(String name) {
		NineYaoFragmentActivity1 found = null;
		for (NineYaoFragmentActivity1 activity : fragmentActivity1) {
			if (activity.getClass().getName().indexOf(name) >= 0) {
				found = activity;
			}
		}
		return found;
	}

	/**
	 * Built once per service instance; each thread handles the task its instance was given, so
	 * tasks queued at the same time by two screens do not take each other's place.
	 */
	private Task task;
	/**
	 * Runs on the thread started by addNewTask, so the API call in doTask runs off the calling
	 * thread.
	 */
	Runnable downloadRun = new Runnable() {// 线程体

		public void run() {
			doTask(task);

		}
	};

	public void onDestroy() {
		super.onDestroy();
		isrun = false;
	}

	/**
	 * 根据taskID调用不同的网络请求
	 * 
	 * @param task
	 */
	public void doTask(Task task) {
		// The message comes from hand's pool, is filled here on the worker thread and is delivered
		// to handleMessage on the handler's thread.
		Message msg = hand.obtainMessage();
		System.out.print("----" + task.getTaskID());
		allTask.clear();
		// Several IDs share one API call; for example, getStations serves TASK_GETSTATIONLIST,
		// TASK_GETBUSLIST and their 2 and 3 variants. Only the ID tells handleMessage which screen
		// and REF key receive the result.
		switch (task.getTaskID()) {// 判断serverid
		case TaskType.TASK_GETLINELIST:
			msg.obj = api.getLines(map);// 获取线路
			map.clear();
			break;

		case TaskType.TASK_GETSTATIONLIST:
			msg.obj = api.getStations(map);// 获取站路线的站点列表
			map.clear();
			break;

		case TaskType.TASK_GETBUSLIST:
			msg.obj = api.getStations(map);// 获取查询到公交车的站点列表
			map.clear();
			break;

		case TaskType.TASK_GETLINEINFOLIST:
			msg.obj = api.getLineInfo(map);// 获取站路线的站点详细信息列表
			map.clear();
			break;

		case TaskType.TASK_GETSTATIONINFOLIST:
			msg.obj = api.getStationInfo(map);// 获取站点信息
			map.clear();
			break;

		case TaskType.TASK_GETBUSLINELIST:
			msg.obj = api.getBusLineInfo(map);// 获取实时行车列表
			map.clear();
			break;

		case TaskType.TASK_CHECKUPDATE:
			msg.obj = api.getUpdateInfo(map);// 检测更新版本
			map.clear();
			break;

		case TaskType.TASK_CHECKUPDATE2:
			msg.obj = api.getUpdateInfo(map);// 检测更新版本
			map.clear();
			break;

		case TaskType.TASK_TICKLING:
			msg.obj = api.getTicklingInfo(map);
			map.clear();
			break;

		case TaskType.TASK_CHECKUPDATETODB:
			msg.obj = api.getCheckUpdateToDb(map);// 检查数据库版本更新
			map.clear();
			break;

		case TaskType.TASK_CHECKUPDATETODB2:
			msg.obj = api.getCheckUpdateToDb(map);// 检查数据库版本更新
			map.clear();
			break;

		case TaskType.TASK_GETSTATIONLIST2:
			msg.obj = api.getStations(map);// 获取周边的站点列表(列表形式)
			map.clear();
			break;

		case TaskType.TASK_CHECKUPDATETODB3:
			msg.obj = api.getCheckUpdateToDb(map);// 检查数据库版本更新
			map.clear();
			break;

		case TaskType.TASK_GETTODAYWEATHER:
			msg.obj = api.getTodayWeather(map);// 获取当天天气
			map.clear();
			break;

		case TaskType.TASK_GETTOWEATHER:
			msg.obj = api.getToWeather(map);// 获取多天天气
			map.clear();
			break;

		case TaskType.TASK_GETTODAYWEATHER2:
			msg.obj = api.getTodayWeather(map);// 获取当天天气
			map.clear();
			break;

		case TaskType.TASK_GETLINELIST2:
			msg.obj = api.getLines(map);// 获取线路
			map.clear();
			break;

		case TaskType.TASK_GETBUSLIST2:
			msg.obj = api.getStations(map);// 获取收藏公交车
			map.clear();
			break;

		case TaskType.TASK_GETBUSLINELIST2:
			msg.obj = api.getBusLineInfo(map);// 获取实时行车列表
			map.clear();
			break;

		case TaskType.TASK_GETSTATIONLIST3:
			msg.obj = api.getStations(map);// 获取周边的站点列表 (search方式进入)
			map.clear();
			break;

		case TaskType.TASK_GETBUSLIST3:
			msg.obj = api.getStations(map);// 获取查询到公交车的站点列表
			map.clear();
			break;

		// An unknown ID leaves msg.obj null, and handleMessage's default case ignores it too.
		default:
			break;
		}

		// what is set for every ID, known or not, and is the only routing key handleMessage reads.
		msg.what = task.getTaskID();
		hand.sendMessage(msg);
	}

	/**
	 * Built with the no-argument constructor while the service object is created, so it posts to
	 * that thread's Looper. That is the main thread for a service Android creates, so refresh runs
	 * where UI updates are allowed.
	 */
	public Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// If no registered screen matches, the lookup returns null and refresh throws a
			// NullPointerException. The catch below prints it, so that result is dropped.
			try {
				switch (msg.what) {// 发送Handle时传递的值
				// 更新线路列表
				case TaskType.TASK_GETLINELIST:
					// TASK_GETLINELIST and TASK_GETLINELIST2 both reach QueryToLineActivity, told
					// apart only by REF_GETLINELIST versus REF_GETLINELIST2.
					getActivityByName("QueryToLineActivity").refresh(
							TaskType.REF_GETLINELIST, msg.obj);
					break;

				// 更新站点数据
				case TaskType.TASK_GETSTATIONLIST:
					getActivityByName("QueryToStationActivity").refresh(
							TaskType.REF_GETSTATIONLIST, msg.obj);
					break;

				// 站点数据
				case TaskType.TASK_GETBUSLIST:
					getActivityByName("QueryToBusActivity").refresh(
							TaskType.REF_GETBUSLIST, msg.obj);
					break;

				// 获取线路站点信息列表
				case TaskType.TASK_GETLINEINFOLIST:
					getActivityByName("LineInfoActivity").refresh(
							TaskType.REF_GETLINEINFOLIST, msg.obj);
					break;

				// 获取公交车站点实时运行列表
				case TaskType.TASK_GETSTATIONINFOLIST:
					getActivityByName("StationInfoActivity").refresh(
							TaskType.REF_GETSTATIONINFOLIST, msg.obj);
					break;

				// 获取线路站点信息列表
				case TaskType.TASK_GETBUSLINELIST:
					getActivityByName("BusLineActivity").refresh(
							TaskType.REF_GETBUSLINELIST, msg.obj);
					break;

				// 检测新版本
				case TaskType.TASK_CHECKUPDATE:
					getFragmentByName("BusFragment").refresh(
							TaskType.REF_CHECKUPDATE, msg.obj);
					break;

				// 检测新版本
				case TaskType.TASK_CHECKUPDATE2:
					getActivityByName("MoreActivity").refresh(
							TaskType.REF_CHECKUPDATE2, msg.obj);
					break;

				case TaskType.TASK_TICKLING:
					getActivityByName("TicklingActivity").refresh(
							TaskType.REF_TICKLING, msg.obj);
					break;

				// 数据库版本检查
				case TaskType.TASK_CHECKUPDATETODB:
					getActivityByName("").refresh(
							TaskType.REF_CHECKUPDATETODB, msg.obj);
					break;

				// 数据库版本检查
				case TaskType.TASK_CHECKUPDATETODB2:
					getActivityByName("MoreActivity").refresh(
							TaskType.REF_CHECKUPDATETODB2, msg.obj);
					break;

				// 更新周边的站点列表(列表形式)
				case TaskType.TASK_GETSTATIONLIST2:
					getFragmentByName("StationFragment").refresh(
							TaskType.REF_GETSTATIONLIST2, msg.obj);
					break;

				// 检查站点数据库版本
				case TaskType.TASK_CHECKUPDATETODB3:
					getActivityByName("OffTimeActivity").refresh(
							TaskType.REF_CHECKUPDATETODB3, msg.obj);
					break;

				// 获取当天天气
				case TaskType.TASK_GETTODAYWEATHER:
					// Only this case reads the fragment activity registry that
					// NineYaoFragmentActivity1 fills.
					getFragmentActivityByName("IndexViewPagerActivity").refresh(
							TaskType.REF_GETTODAYWEATHER, msg.obj);
					break;

				// 多日未来天气
				case TaskType.TASK_GETTOWEATHER:
					getActivityByName("WeatherActivity").refresh(
							TaskType.REF_GETTOWEATHER, msg.obj);
					break;

				// 当日天气(WeatherChooseCityActivity)
				case TaskType.TASK_GETTODAYWEATHER2:
					getActivityByName("WeatherChooseCityActivity").refresh(
							TaskType.REF_GETTODAYWEATHER2, msg.obj);
					break;

				// 更新查询线路列表(收藏列表)
				case TaskType.TASK_GETLINELIST2:
					getActivityByName("QueryToLineActivity").refresh(
							TaskType.REF_GETLINELIST2, msg.obj);
					break;

				// 更新查询站点数据(收藏列表)
				case TaskType.TASK_GETBUSLIST2:
					getActivityByName("QueryToBusActivity").refresh(
							TaskType.REF_GETBUSLIST2, msg.obj);
					break;

				// 获取线路站点信息列表(收藏页面)
				case TaskType.TASK_GETBUSLINELIST2:
					getActivityByName("BusLineInfoActivity").refresh(
							TaskType.REF_GETBUSLINELIST2, msg.obj);
					break;

				// 更新站点数据 (search方式进入)
				case TaskType.TASK_GETSTATIONLIST3:
					getActivityByName("QueryToStationActivity").refresh(
							TaskType.REF_GETSTATIONLIST3, msg.obj);
					break;

				// 更新查询站点数据
				case TaskType.TASK_GETBUSLIST3:
					getActivityByName("QueryToBusActivity").refresh(
							TaskType.REF_GETBUSLIST3, msg.obj);
					break;

				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
}
