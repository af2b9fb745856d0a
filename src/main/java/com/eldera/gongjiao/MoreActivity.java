/*
 * Settings screen that sends taps on its rows to other screens, toggles a stored online/offline
 * flag and runs the app's self-update. Requests go out as Task objects queued on a NineYaoService,
 * and results come back through refresh(), which branches on the TaskType in param[0]. For an
 * update, refresh() compares the server version with the installed version name. It then either
 * installs an APK already in the SD-card download folder, if its package and signatures match, or
 * posts UPDATA_CLIENT to handler, whose dialog starts downLoadApk() on a worker thread. The
 * version, updateApkPath and updateApkcontent fields carry the server answer from refresh() to
 * that dialog and download.
 */
package com.eldera.gongjiao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldera.gongjiao.help.ActivityAnimator;
import com.eldera.gongjiao.help.CheckUpdateHelpClass;
import com.eldera.gongjiao.help.GongJiaoHelpClass;
import com.eldera.gongjiao.help.ShowDialogHelpClass;
import com.eldera.gongjiao.help.Storage;
import com.eldera.gongjiao.http.NetUtil;
import com.eldera.gongjiao.http.NineYaoActivity;
import com.eldera.gongjiao.http.NineYaoService;
import com.eldera.gongjiao.http.Task;
import com.eldera.gongjiao.http.TaskType;
import com.eldera.gongjiao.model.VersionInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.WeakHashMap;

public class MoreActivity extends NineYaoActivity implements View.OnClickListener {
	private RelativeLayout layou1, layou2, layou3, layou5, layou6, layou7,
			chooseImageLayout, layou4;
	private ImageView off_time_image;
	private TextView city_name, loading_text;
	/**
	 * Both are filled from the server's VersionInfo in refresh() and stay empty until a check
	 * succeeds; downLoadApk() reads updateApkPath from its worker thread.
	 */
	private String updateApkPath = "", updateApkcontent = "";
	/**
	 * Message codes for handler; UPDATA_CLIENT is sent from refresh() and DOWN_ERROR from the
	 * download thread, while GET_UNDATAINFO_ERROR is never sent.
	 */
	private final int UPDATA_CLIENT = 0;
	private final int GET_UNDATAINFO_ERROR = 1;
	private final int DOWN_ERROR = 2;
	/**
	 * versionname is the installed version and version the server's; version also names the cached
	 * file, so version "2.0" maps to gongjiao2.0.apk.
	 */
	private String versionname;
	private String version = "";
	private Button btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);

		setLayout();

		// 检查当前城市的离线数据包是否有更新
		String cityLetter = Storage.getString(MoreActivity.this, "cityLetter");
		// The last offline-data time is stored under cityLetter + "_time", so a city letter "x"
		// reads the key "x_time".
		String updateTime = Storage.getString(getApplicationContext(),
				cityLetter + "_time");
		// An empty stored time skips the check, so a city with no offline data never queues
		// TASK_CHECKUPDATETODB2; the answer comes back in refresh() as REF_CHECKUPDATETODB2.
		if (!updateTime.equals("")) {
			WeakHashMap<String, String> hm = new WeakHashMap<String, String>();
			hm.put("cityLetter", cityLetter);
			hm.put("datetime", updateTime);
			Task task = new Task(TaskType.TASK_CHECKUPDATETODB2, hm);
			NineYaoService service = new NineYaoService();
			service.addNewTask(task);
		}
	}

	/**
	 * Looks views up by id, so it must run after setContentView; it wires every row to onClick and
	 * sets the starting state of the status image and the city label.
	 */
	public void setLayout() {
		layou1 = (RelativeLayout) findViewById(R.id.layou1);
		layou1.setOnClickListener(this);
		layou2 = (RelativeLayout) findViewById(R.id.layou2);
		layou2.setOnClickListener(this);
		layou3 = (RelativeLayout) findViewById(R.id.layou3);
		layou3.setOnClickListener(this);
		layou4 = (RelativeLayout) findViewById(R.id.layou4);
		layou4.setOnClickListener(this);
		layou5 = (RelativeLayout) findViewById(R.id.layou5);
		layou5.setOnClickListener(this);
		layou6 = (RelativeLayout) findViewById(R.id.layou6);
		layou6.setOnClickListener(this);
		layou7 = (RelativeLayout) findViewById(R.id.layou7);
		layou7.setOnClickListener(this);
		chooseImageLayout = (RelativeLayout) findViewById(R.id.choose_image);
		chooseImageLayout.setOnClickListener(this);
		off_time_image = (ImageView) findViewById(R.id.off_time_image);
		// With no network (getAPNType returns -1) the image shows lx_image whatever the stored
		// flag says; with a network, only an off_time of "yes" shows lx_image.
		if (NetUtil.getAPNType(getApplicationContext()) != -1) {
			if (Storage.getString(getApplicationContext(), "off_time").equals(
					"yes")) {
				off_time_image.setImageResource(R.drawable.lx_image);
			} else {
				off_time_image.setImageResource(R.drawable.zx_image);
			}
		} else {
			off_time_image.setImageResource(R.drawable.lx_image);
		}

		city_name = (TextView) findViewById(R.id.city_name);
		String cityName = Storage.getString(MoreActivity.this, "cityName");
		city_name.setText("当前城市:" + cityName);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		loading_text = (TextView) findViewById(R.id.loading_text);
	}

	@Override
	public void onClick(View v) {
		// One animator serves every branch; transitions are called by name through reflection, and
		// a failed lookup or call is only printed, so navigation still happens without the
		// animation.
		ActivityAnimator anim = new ActivityAnimator();
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			try {
				Method methd = anim.getClass().getMethod("stackBackAnimation",
						new Class[] { Activity.class });
				methd.invoke(anim, new Object[] { this });
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.layou1:
			Intent intent = new Intent(MoreActivity.this,
					ChooseCityActivity.class);
			// Passes the stored located city name to ChooseCityActivity under the extra key
			// location_city_name.
			intent.putExtra("location_city_name", Storage.getString(getApplicationContext(), "locationCityName"));
			startActivity(intent);
			try {
				Method methd = anim.getClass().getMethod("stackAnimation",
						new Class[] { Activity.class });
				methd.invoke(anim, new Object[] { this });
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.layou2:
			Intent intent2 = new Intent(MoreActivity.this, OffTimeActivity.class);
			startActivity(intent2);
			try {
				Method methd = anim.getClass().getMethod("stackAnimation",
						new Class[] { Activity.class });
				methd.invoke(anim, new Object[] { this });
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.layou3:
			String str = Storage.getString(getApplicationContext(), "off_time");
			// An unset flag (empty string) counts as online, so the first tap switches to offline;
			// each later tap flips between "yes" and "no" and changes the image to match.
			if (str.equals("") || str.equals("no")) {
				off_time_image.setImageResource(R.drawable.lx_image);
				Storage.saveString(getApplicationContext(), "off_time", "yes");
				Toast.makeText(getApplicationContext(), "当前状态已切换为离线", Toast.LENGTH_LONG).show();
			} else {
				off_time_image.setImageResource(R.drawable.zx_image);
				Storage.saveString(getApplicationContext(), "off_time", "no");
				Toast.makeText(getApplicationContext(), "当前状态已切换为在线", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.choose_image: // 选择背景图片
			Intent intent5 = new Intent(MoreActivity.this,
					ChooseIndexBgActivity.class);
			startActivity(intent5);
			try {
				Method methd = anim.getClass().getMethod("stackAnimation",
						new Class[] { Activity.class });
				methd.invoke(anim, new Object[] { this });
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.layou5: // 检查更新
			loading_text.setText("正在请求...");
			// The row stays disabled until refresh() gets the REF_CHECKUPDATE2 answer, which
			// blocks a second check while one is pending; onResume() also re-enables it.
			layou5.setEnabled(false);
			WeakHashMap<String, String> hm = new WeakHashMap<String, String>();
			Task task = new Task(TaskType.TASK_CHECKUPDATE2, hm);
			NineYaoService service = new NineYaoService();
			service.addNewTask(task);
			break;

		case R.id.layou6:
			Intent intent3 = new Intent(MoreActivity.this, TicklingActivity.class);
			startActivity(intent3);
			try {
				Method methd = anim.getClass().getMethod("stackAnimation",
						new Class[] { Activity.class });
				methd.invoke(anim, new Object[] { this });
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.layou7:
			Intent intent4 = new Intent(MoreActivity.this, AboutActivity.class);
			startActivity(intent4);
			try {
				Method methd = anim.getClass().getMethod("stackAnimation",
						new Class[] { Activity.class });
				methd.invoke(anim, new Object[] { this });
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the btn_back branch, and the key event is still passed on to the superclass
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityAnimator anim = new ActivityAnimator();
			try {
				Method methd = anim.getClass().getMethod("stackBackAnimation",
						new Class[] { Activity.class });
				methd.invoke(anim, new Object[] { this });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {

		if (param[0].equals(TaskType.REF_CHECKUPDATE2)) { // 检查更新返回
			if (param[1] != null) {
				// Any exception here, such as a failed cast or a null version making equals throw,
				// is printed and swallowed; the status text is already cleared and the row
				// re-enabled because those steps come first.
				try {
					loading_text.setText("");
					layou5.setEnabled(true);
					VersionInfo versionInfo = (VersionInfo) param[1];
					version = versionInfo.getVersion(); // 服务器抓取版本
					updateApkPath = versionInfo.getUrl(); // 根据版本号获取对应的apk下载路径
					updateApkcontent = versionInfo.getDescription(); // 根据版本号获取对应的apk描述
					versionname = CheckUpdateHelpClass.getVersionName(this);
					// Exact string match only: server "1.2" against installed "1.2" reports up to
					// date, while "1.1" against "1.2" still counts as an update.
					if (version.equals(versionname)) {
						Toast.makeText(MoreActivity.this, "当前为最新版本", Toast.LENGTH_LONG).show();
					} else {
						String savePath = GongJiaoHelpClass.getSDPath()
								+ "/gongjiao/download";
						File file = new File(savePath, "gongjiao" + version
								+ ".apk");
						// A file already downloaded for this exact version is reused only if
						// isSignedLikeThisApp accepts it; otherwise UPDATA_CLIENT goes through
						// handler to show the upgrade dialog.
						if (file.exists() && isSignedLikeThisApp(file)) {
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
			} else {
				loading_text.setText("请求失败,请稍后再试!");
				layou5.setEnabled(true);
			}

		} else if (param[0].equals(TaskType.REF_CHECKUPDATETODB2)) {
			if (param[1] != null) {
				String need_update = param[1].toString();
				if (!need_update.equals("")) {
					// Only the exact string "true" prompts for an offline-package update; "false",
					// an empty string or a null result does nothing.
					if (need_update.equals("true")) {
						// 需要更新
						ShowDialogHelpClass
								.showDialogToOffTimeUpdate(MoreActivity.this,
										"当前城市离线包有更新，是否前往更新?");
					}
				}

			}
		}
	}

	/**
	 * Built when the activity is constructed, on the main thread, so messages posted from the
	 * download thread are handled there: UPDATA_CLIENT opens the upgrade dialog and the error
	 * codes show toasts.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATA_CLIENT:
				showUpdataDialog();
				break;
			case GET_UNDATAINFO_ERROR:
				Toast.makeText(MoreActivity.this, "获取服务器更新信息失败",
						Toast.LENGTH_LONG).show();
				break;
			case DOWN_ERROR:
				Toast.makeText(MoreActivity.this, "下载新版本失败",
						Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 
	 * 弹出对话框通知用户更新程序
	 * 
	 * 弹出对话框的步骤： 1.创建alertDialog的builder. 2.要给builder设置属性, 对话框的内容,样式,按钮
	 * 3.通过builder 创建一个对话框 4.对话框show()出来
	 */

	protected void showUpdataDialog() {
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle("版本升级");
		// Shows the server description stored by refresh(), so the dialog only makes sense after a
		// successful check; confirming starts downLoadApk().
		builer.setMessage(updateApkcontent);
		// 当点确定按钮时从服务器上下载 新的apk 然后安装

		builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				downLoadApk();

			}
		});

		builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				builer.create().dismiss();
			}
		});

		AlertDialog dialog = builer.create();
		dialog.show();
	}

	/**
	 * 
	 * 弹出对话框通知用户当前已是最新版本
	 * 
	 * 弹出对话框的步骤： 1.创建alertDialog的builder. 2.要给builder设置属性, 对话框的内容,样式,按钮
	 * 3.通过builder 创建一个对话框 4.对话框show()出来
	 */

	protected void showNoUpdataDialog() {
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle("版本升级");
		builer.setMessage("当前是最新版本!");

		builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				builer.create().dismiss();
			}
		});
		AlertDialog dialog = builer.create();
		dialog.show();
	}

	/**
	 * 从服务器中下载APK
	 */
	protected void downLoadApk() {
		final ProgressDialog pd; // 进度条
		pd = new ProgressDialog(this);
		// Not cancelable, so it stays up until the worker thread dismisses it on success or on
		// failure; it is also handed to getFileFromServer with the URL and version.
		pd.setCancelable(false);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					File file = CheckUpdateHelpClass.getFileFromServer(
							updateApkPath, pd, version);
					// Installs only when the package name and signature set match this app; a
					// mismatch throws into the catch below and is reported as DOWN_ERROR like any
					// other failure.
					if (!isSignedLikeThisApp(file)) {
						throw new IllegalStateException("apk package or signature mismatch");
					}
					sleep(3000);
					installApk(file);
					pd.dismiss(); // 结束掉进度条;
				} catch (Exception e) {
					e.printStackTrace();
					pd.dismiss();
					// The failure toast goes through handler because this code runs off the main
					// thread.
					Message msg = new Message();
					msg.what = DOWN_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 检查apk的包名和签名是否与当前应用一致
	 */
	private boolean isSignedLikeThisApp(File file) {
		// Returns false for a null or missing file, an archive that can't be parsed or has no
		// signatures, an installed app with no signature array, a different package name, or any
		// exception.
		if (file == null || !file.exists()) {
			return false;
		}
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| installed.signatures == null
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			// Signatures are compared as sets, so order and duplicates don't matter: {A} matches
			// {A}, but {A, B} does not match {A}.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 安装新的apk
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// Opens the file with the package-archive MIME type through a file Uri;
		// FLAG_ACTIVITY_NEW_TASK starts the installer in a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		// Re-reads the stored city name on each return to this screen so a city saved elsewhere
		// shows here; it also clears the status text and re-enables layou5 in case a check was
		// left pending.
		super.onResume();
		MobclickAgent.onResume(this);

		// 重写城市名称
		String cityName = Storage.getString(MoreActivity.this, "cityName");
		city_name.setText("当前城市:" + cityName);
		loading_text.setText("");
		layou5.setEnabled(true);
	}
}
