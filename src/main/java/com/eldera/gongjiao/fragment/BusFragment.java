/*
 * Runs the bus-query screen: start and end fields, a swap button, a query button and a row that
 * reopens the most recent station, line or transfer lookup. onCreateView registers the fragment
 * with NineYaoService, listens for the "setLocationName" broadcast and queues an update-check
 * task. refresh handles that result: it installs a matching APK already on the SD card, or posts
 * UPDATA_CLIENT to the handler, which shows the upgrade dialog. Confirming the dialog downloads
 * the APK on a worker thread, and installApk only launches the installer after
 * isSignedLikeInstalledApp accepts the file.
 */
package com.eldera.gongjiao.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldera.gongjiao.BusLineActivity;
import com.eldera.gongjiao.LineInfoActivity;
import com.eldera.gongjiao.QueryToBusActivity;
import com.eldera.gongjiao.R;
import com.eldera.gongjiao.StationInfoActivity;
import com.eldera.gongjiao.help.ActivityAnimator;
import com.eldera.gongjiao.help.CheckUpdateHelpClass;
import com.eldera.gongjiao.help.GongJiaoHelpClass;
import com.eldera.gongjiao.help.Storage;
import com.eldera.gongjiao.http.NetUtil;
import com.eldera.gongjiao.http.NineYaoFragment;
import com.eldera.gongjiao.http.NineYaoService;
import com.eldera.gongjiao.http.Task;
import com.eldera.gongjiao.http.TaskType;
import com.eldera.gongjiao.model.VersionInfo;

import java.io.File;
import java.util.Arrays;
import java.util.WeakHashMap;

/**
 * 公交查询
 */
public class BusFragment extends NineYaoFragment implements View.OnClickListener,View.OnFocusChangeListener {
	private TextView qdText, zdText,latelyText,lately_title_text;
	private Button exChangeBtn,query;
	private String updateApkPath = "",updateApkcontent = "";
	private RelativeLayout latelyLayout;
	/**
	 * These three constants are the msg.what codes that handleMessage switches on; senders must
	 * use them for anything to be shown.
	 */
	private final int UPDATA_CLIENT = 0;// 更新提示
	private final int GET_UNDATAINFO_ERROR = 1;// 获取数据错误
	private final int DOWN_ERROR = 2;// 下载新版本失败
	/**
	 * Server version string from the last update check. showUpdataDialog and refresh both build
	 * the APK path from it, e.g. "2.1" gives gongjiao2.1.apk in the download folder.
	 */
	private String version = "";
	private String versionname;
	private MyReceiver receiver;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment.
	 * Background work posts here so dialogs and toasts run on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATA_CLIENT:
				// 对话框通知用户升级程序
				showUpdataDialog();// 弹出框
				break;
			case GET_UNDATAINFO_ERROR:
				Toast.makeText(getActivity(), "获取服务器更新信息失败", Toast.LENGTH_LONG).show();
				break;
			case DOWN_ERROR:
				Toast.makeText(getActivity(), "下载新版本失败", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Registration with the service comes before the task is queued below.
		NineYaoService.addFragment(this);
		View view = inflater.inflate(R.layout.fragment_bus_layout, null);
		setLayout(view);
        try {
        	receiver = new MyReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("setLocationName");
			getActivity().registerReceiver(receiver, filter);
        } catch (Exception e) {
        }
        // The update-check task carries no parameters, so the map stays empty.
        WeakHashMap<String, String> hm = new WeakHashMap<String, String>();
        Task task = new Task(TaskType.TASK_CHECKUPDATE, hm);
		NineYaoService service = new NineYaoService();
		service.addNewTask(task);
		return view;
		
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The receiver registered in onCreateView goes with the view; a failed registration is
		// ignored here too.
		try {
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}
	public void setLayout(View view) {
		qdText = (TextView) view.findViewById(R.id.edit_query_bus_qd_text);
		qdText.setOnClickListener(this);
		zdText = (TextView) view.findViewById(R.id.edit_query_bus_zd_text);
		zdText.setOnClickListener(this);
		exChangeBtn = (Button) view.findViewById(R.id.btn_exchange);
		exChangeBtn.setOnClickListener(this);
		query=(Button) view.findViewById(R.id.btn_query);
		query.setOnClickListener(this);
		latelyText = (TextView) view.findViewById(R.id.lately_text);
		lately_title_text = (TextView)view.findViewById(R.id.lately_title_text);
		latelyLayout = (RelativeLayout)view.findViewById(R.id.lately_layout);
		latelyLayout.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The intent is built before the switch, so every case that opens QueryToBusActivity
		// passes the start and end text as it stands at click time.
		Intent in = new Intent(getActivity(),QueryToBusActivity.class);
		in.putExtra("qdString", qdText.getText().toString());
		in.putExtra("zdString", zdText.getText().toString());
		ActivityAnimator anim = new ActivityAnimator();
		switch (v.getId()) {
		case R.id.btn_exchange:
			String qdString = qdText.getText().toString();
			// The swap only moves the "我的位置" marker from start to end and clears the start; any
			// other start text leaves both fields unchanged.
			if (!qdString.equals("") && qdString.equals("我的位置")) {//起点是我的位置时移到终点
				qdText.setText("");
				zdText.setText(qdString);
			}
			break;
		case R.id.edit_query_bus_qd_text:
			getActivity().startActivity(in);
			try {
        		// stackAnimation is looked up by reflection with an Activity parameter; if it is
        		// missing or throws, the failure is only printed and the new screen still opens.
        		anim.getClass().getMethod("stackAnimation",Activity.class).invoke(anim,getActivity());
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
			break;
		case R.id.edit_query_bus_zd_text:
			getActivity().startActivity(in);
			try {
        		anim.getClass().getMethod("stackAnimation",Activity.class).invoke(anim,getActivity());
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
			break;
		case R.id.btn_query:
			getActivity().startActivity(in);
			try {
        		anim.getClass().getMethod("stackAnimation",Activity.class).invoke(anim,getActivity());
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
			break;
		case R.id.lately_layout:
			String latelyName = Storage.getString(getActivity(), "latelyName");
			String latelyId = Storage.getString(getActivity(), "latelyId");
			String[] ids = latelyId.split("-");
			String[] names = latelyName.split("-");
			if (ids.length == 1) {//点击的是站点
				Intent in2 = new Intent(getActivity(), StationInfoActivity.class);
				in2.putExtra("stationId",latelyId);
				in2.putExtra("stationName",latelyName);
				startActivity(in2);
			}else if (ids.length == 2) {//点击的是线路
				Intent in2 = new Intent(getActivity(), LineInfoActivity.class);
				in2.putExtra("id",ids[0]);
				in2.putExtra("name",latelyName);
				in2.putExtra("qdString", "");
				in2.putExtra("zdString", "");
				startActivity(in2);
			} else {//点击的是换乘站点
				Intent in2 = new Intent(getActivity(), BusLineActivity.class);
				in2.putExtra("qdString", names[0]);
				in2.putExtra("zdString", names[1]);
				in2.putExtra("qdId", ids[0]);
				in2.putExtra("zdId", ids[1]);
				startActivity(in2);
			}
			try {
        		anim.getClass().getMethod("stackAnimation",Activity.class).invoke(anim,getActivity());
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
			break;
		}
		
	}
	@Override
	public void onFocusChange(View arg0, boolean arg1) {
		
	}
	@Override
	public void init() {
		
	}
	@Override
	public void refresh(Object... param) {
		// param[0] must be non-null; any other task type is ignored, and a null result in param[1]
		// does nothing.
		if (param[0].equals(TaskType.REF_CHECKUPDATE)) {
			if (param[1] != null) {
				try {
					VersionInfo versionInfo = (VersionInfo)param[1];
					version = versionInfo.getVersion();
					updateApkPath = versionInfo.getUrl();
					updateApkcontent = versionInfo.getDescription();
					versionname = CheckUpdateHelpClass.getVersionName(getActivity());
					// Any string difference from the installed version name counts as an update,
					// not only a higher number.
					if (!(version.equals(versionname))) {
						String apkName="gongjiao"+version+".apk";
						File file = new File(GongJiaoHelpClass.getSDPath()+ "/gongjiao/download", apkName);
						// A previously downloaded APK for this version skips the dialog and goes
						// straight to the installer; if the signature check rejects it, the
						// exception is caught and printed below.
						if (file.exists()) {
							installApk(file);
						} else {
							Message msg = new Message();
							msg.what = UPDATA_CLIENT;
							handler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	protected void showUpdataDialog() {
		AlertDialog.Builder builer = new AlertDialog.Builder(getActivity());
		builer.setTitle("版本升级");
		builer.setMessage(updateApkcontent);
		// 当点击确定按钮时从服务器上下载 新的apk 然后安装
		builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Any file already at the target path is deleted first, so downLoadApk always
				// writes the APK anew.
				File file = new File(GongJiaoHelpClass.getSDPath()+ "/gongjiao/download/gongjiao"+version+".apk");
				if (file.exists()) {
					file.delete();
				}
				downLoadApk();
			}
		});
		builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				builer.create().dismiss();
			}
		});
		AlertDialog dialog = builer.create();
		dialog.show();
	}
	protected void showNoUpdataDialog() {
		AlertDialog.Builder builer = new AlertDialog.Builder(getActivity());
		builer.setTitle("版本升级");
		builer.setMessage("当前是最新版本!");
		builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				builer.create().dismiss();
			}
		});
		AlertDialog dialog = builer.create();
		dialog.show();
	}
	protected void downLoadApk() {
		final ProgressDialog pd;
		pd = new ProgressDialog(getActivity());
		// The dialog stays up for the whole download because the thread dismisses it only after
		// installApk returns, or once the download or the install fails.
		pd.setCancelable(false);// 必须一直下载完,不可取消
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		// 开启一个线程下载
		new Thread() {
			@Override
			public void run() {
				try {
					// getFileFromServer receives the dialog along with the URL and version, which
					// also set the saved file's name.
					File file = CheckUpdateHelpClass.getFileFromServer(
							updateApkPath, pd,version);
					// Waits three seconds after the download returns before launching the
					// installer.
					sleep(3000);
					installApk(file);
					pd.dismiss();// 结束掉进度条对话框
				} catch (Exception e) {
					pd.dismiss();
					Message msg = new Message();
					msg.what = DOWN_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();

	}
	protected void installApk(File file) {
		// A rejected file is deleted before the exception is thrown, so the same APK is not
		// offered again by the exists() check in refresh.
		if (!isSignedLikeInstalledApp(file)) {
			file.delete();
			throw new SecurityException("APK package or signature does not match the installed application");
		}
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// NEW_TASK lets the package installer start as its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
	/**
	 * Returns true only when the archive parses, carries at least one signature, declares this
	 * app's package name, and its signature array equals the installed one element by element and
	 * in the same order. Any missing activity, file, package info or signature gives false.
	 */
	private boolean isSignedLikeInstalledApp(File file) {
		Context context = getActivity();
		if (context == null || file == null || !file.exists()) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	/**
	 * Handles the "setLocationName" broadcast. With no network (APN type -1) it clears the start
	 * field; otherwise it fills in "我的位置" only when both start and end are empty. Exceptions are
	 * swallowed.
	 */
	private class MyReceiver extends BroadcastReceiver{  
		@Override  
		public void onReceive(Context context, Intent intent) {  
			try {
				int num = NetUtil.getAPNType(getActivity());
				if (num == -1) {//无网络
					qdText.setText("");
				} else {
					String qdString = qdText.getText().toString();
					String zdString = zdText.getText().toString();
					if (qdString.equals("") && zdString.equals("")) {//起点终点都是空
						qdText.setText("我的位置");
					}
				}
			} catch (Exception e) {
			}
		}
	}
	@Override  
    public void onResume() {  
        super.onResume();  
        // Every resume resets the form. With a network, the start shows "我的位置" when the stored
        // location city contains the selected city name, and the recent-query row is shown when
        // one is saved; otherwise both fields are cleared and the row is hidden.
        int num = NetUtil.getAPNType(getActivity());
		if (num != -1) {//返回时有网络
			String cityName = Storage.getString(getActivity(), "cityName");
			String locationCityName = Storage.getString(getActivity(), "locationCityName");
			if (locationCityName.indexOf(cityName) != -1) {//在当前城市
				qdText.setText("我的位置");
				zdText.setText("");
				String latelyName = Storage.getString(getActivity(), "latelyName");
				if (latelyName.equals("")) {
					lately_title_text.setVisibility(View.GONE);
					latelyLayout.setVisibility(View.GONE);
				} else {
					// A two-part name such as "A-B" is shown as a from/to pair on two lines; any
					// other name is shown as stored.
					String[] names = latelyName.split("-");
					if (names.length == 2) {
						latelyText.setText("从  "+names[0]+"\n到  " + names[1]);
					} else {
						latelyText.setText(latelyName);
					}
					lately_title_text.setText("最新查询");
					lately_title_text.setVisibility(View.VISIBLE);
					latelyLayout.setVisibility(View.VISIBLE);
				}
			} else {//不在当前城市
				qdText.setText("");
				zdText.setText("");
				latelyLayout.setVisibility(View.GONE);
				lately_title_text.setVisibility(View.GONE);
			}
		} else {//打开时无网络
			// Without a network the fields are kept as they are and only the recent-query row is
			// hidden.
			latelyLayout.setVisibility(View.GONE);
		}
    }
	
}
