/*
 * Runs the settings screen: it toggles a stored auto-update flag, opens the feedback and about
 * screens, and checks the server for a newer client build. A check sends a Volley JSON request.
 * The response listener compares the server version string with the installed version name, then
 * does one of three things: installs an already downloaded APK, posts UPDATA_CLIENT to handler2 to
 * ask the user, or reports that the app is current. Confirming starts a worker thread that
 * downloads the APK behind a progress dialog and hands it to installApk. installApk launches the
 * installer only when the archive's package name and signatures match the running app. Failures
 * reach the user as handler2 toasts.
 */
package com.eldera.gongjiao;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.eldera.android.gj_query.help.AnalysisJsonUtil;
import com.eldera.android.gj_query.help.BaseActivity;
import com.eldera.android.gj_query.help.CheckUpdateHelpClass;
import com.eldera.android.gj_query.help.GbbHelpClass;
import com.eldera.android.gj_query.help.NetUtil;
import com.eldera.android.gj_query.help.Storage;
import com.eldera.android.gj_query.model.VersionInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity {
	
	/**
	 * Filled from the last update response and read later by the download thread, so a download
	 * always uses the values from the most recent check.
	 */
	private String updateApkPath="";
	private String  updateApkcontent="";
	/**
	 * Message codes for handler2: UPDATA_CLIENT opens the upgrade dialog, and the other two show
	 * failure toasts.
	 */
	private final int UPDATA_CLIENT = 0;
	private final int GET_UNDATAINFO_ERROR = 1;
	private final int DOWN_ERROR = 2;
	/**
	 * Server version string, used both for the comparison and inside the cached APK file name, so
	 * the download and the later lookup agree on the path.
	 */
	private String version = "";
	private String versionname;
	
	private ImageView choose_update;
	private RequestQueue mQueue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// One queue per activity, stopped in onDestroy.
		mQueue = Volley.newRequestQueue(getApplicationContext());
		setTopLayout("设置");
		init();
	}
	@Override
	public void initLayout() {
		choose_update=(ImageView) findViewById(R.id.choose_update);
		// Only the exact string "true" counts as enabled; any other stored value shows the
		// unchecked icon.
		if(Storage.getString(getApplicationContext(), "chooseState").equals("true")){
			choose_update.setImageResource(R.drawable.choose_ok);
		}else{
			choose_update.setImageResource(R.drawable.choose_no);
		}
	}

	@Override
	public void initListener() {
		findViewById(R.id.update_layout).setOnClickListener(this);
		findViewById(R.id.fk_layout).setOnClickListener(this);
		findViewById(R.id.about_layout).setOnClickListener(this);
		choose_update.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			backAnimActivity();
			break;
		case R.id.update_layout:
			// The check runs only when getAPNType returns something other than -1; otherwise the
			// tap does nothing.
			if(NetUtil.getAPNType(getApplicationContext()) != -1){
				showLoadingDialog(SettingActivity.this, "正在检测...");
				httpRequest();
			}
			break;
		case R.id.fk_layout:
			startAnimActivity(TicklingActivity.class, null, null);
			break;
		case R.id.about_layout:
			startAnimActivity(AboutActivity.class, null, null);
			break;
		case R.id.choose_update:
			// The stored flag and the icon flip together, so the icon always mirrors what
			// initLayout will read next time.
			if(Storage.getString(getApplicationContext(), "chooseState").equals("true")){
				Storage.saveString(getApplicationContext(), "chooseState", "false");
				choose_update.setImageResource(R.drawable.choose_no);
			}else{
				Storage.saveString(getApplicationContext(), "chooseState", "true");
				choose_update.setImageResource(R.drawable.choose_ok);
			}
			break;
		default:
			break;
		}
	}
	private void httpRequest(){
		String path="http://app-host.example/app/update";
		// With a null request body, Volley's JsonObjectRequest sends a GET.
		JsonObjectRequest updateRequest=new JsonObjectRequest(path,null, updateListener, errorListener);
		mQueue.add(updateRequest);
	}
	Response.Listener<JSONObject> updateListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				// The loading dialog is closed before parsing, so it disappears even when parsing
				// throws.
				if (dlg != null) {
					dlg.dismiss();
				}
				
				VersionInfo versionInfo = AnalysisJsonUtil.analysisUpdate(response);
				version = versionInfo.getVersion();
				updateApkPath = versionInfo.getUrl();
				updateApkcontent = versionInfo.getDescription();
				versionname = CheckUpdateHelpClass.getVersionName(SettingActivity.this);
				// Plain string inequality, so any difference triggers an update; for example,
				// server "2.1" against installed "2.1.0" counts as newer.
				if (!version.equals(versionname)) {
					// Same directory and name pattern that the download uses, so an APK left by an
					// earlier download is installed without asking again.
					File file = new File(GbbHelpClass.getSDPath()+ "/gongjiao/download", "gongjiao" +version+ ".apk");
					if (file.exists()) {// 本地文件已存在则直接安装
						installApk(file);
					} else {
						Message msg = new Message();
						msg.what = UPDATA_CLIENT;
						handler2.sendMessage(msg);
					}
				} else {
					ShowToast("当前已是最新版本!");
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler2.sendEmptyMessage(GET_UNDATAINFO_ERROR);
			}
		}
	};

	Response.ErrorListener errorListener = new Response.ErrorListener() {
		public void onErrorResponse(VolleyError error) {// 获取服务器更新信息失败
			Log.e("TAG", error.getMessage(), error);
			if (dlg != null) {
				dlg.dismiss();
			}
			handler2.sendEmptyMessage(GET_UNDATAINFO_ERROR);
		}
	};
	/**
	 * Built on the main thread during construction, so messages posted from the download thread
	 * are handled where dialogs and toasts may be shown.
	 */
	Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATA_CLIENT:
				showUpdataDialog();
				break;
			case GET_UNDATAINFO_ERROR:
				ShowToast("获取服务器更新信息失败");
				break;
			case DOWN_ERROR:
				ShowToast("下载新版本失败");
				break;
			}
		}
	};
	/**
	 * The body text is the server-provided description; only the positive button starts a
	 * download.
	 */
	protected void showUpdataDialog() {
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle("版本升级");
		builer.setMessage(updateApkcontent);
		builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				downLoadApk();
			}
		});
		builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				builer.create().dismiss();
			}
		});
		AlertDialog dialog = builer.create();
		dialog.show();
	}
	protected void showNoUpdataDialog() {
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle("版本升级");
		builer.setMessage("当前是最新版本!");
		builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				builer.create().dismiss();
			}
		});
		AlertDialog dialog = builer.create();
		dialog.show();
	}
	protected void downLoadApk() {
		final ProgressDialog pd;
		pd = new ProgressDialog(this);
		// Not cancelable by back or outside touch, so the cancel button is the only way the user
		// can close it.
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		// Deleting the partial file matters because the check at the cached-file test would
		// otherwise treat a half-downloaded APK as ready to install.
		pd.setButton("取消", new DialogInterface.OnClickListener(){  
	         @Override  
	         public void onClick(DialogInterface dialog, int which) {  
        		File file = new File(GbbHelpClass.getSDPath() + "/gongjiao/download", "gongjiao" +version+ ".apk");
        		if(file.exists()){
        			file.delete();
        		}
	        	pd.dismiss();  
	         }  
	    });   
		pd.show();
		new Thread() {
			public void run() {
				try {
					// The progress dialog is passed in so the helper can report progress; the
					// version picks the file name.
					File file = CheckUpdateHelpClass.getFileFromServer(updateApkPath, pd,version);
					sleep(3000);
					installApk(file);
					pd.dismiss(); // 结束掉进度条对话框
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = DOWN_ERROR;
					handler2.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}
	protected void installApk(File file) {
		// A file that fails the signature check is deleted, so the cached-file shortcut will not
		// offer it again.
		if (!isSignedLikeThisApp(this, file)) {
			file.delete();
			Message msg = new Message();
			msg.what = DOWN_ERROR;
			handler2.sendMessage(msg);
			return;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
	}
	/**
	 * Returns true only when the archive parses, carries at least one signature, declares this
	 * app's package name, and has a signature array equal to the installed one element by element,
	 * in order; a missing installed package also yields false.
	 */
	static boolean isSignedLikeThisApp(Context context, File file) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return context.getPackageName().equals(archive.packageName)
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
    /**
     * Analytics session tracking is paired with onPause so each visible period is counted.
     */
    @Override  
    public void onResume() {  
        super.onResume();  
        MobclickAgent.onResume(this);        
    }
    @Override  
    public void onPause() {  
        super.onPause();  
        MobclickAgent.onPause(this);  
    }  
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatch threads of the queue created in onCreate.
        mQueue.stop();
    }
}
