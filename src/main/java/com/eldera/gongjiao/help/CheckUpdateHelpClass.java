package com.eldera.gongjiao.help;

import android.app.ProgressDialog;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新: the installed version name and the download of a new apk.
 */
public class CheckUpdateHelpClass {

	/**
	 * The installed versionName; "" when it cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Downloads the apk at path to getSDPath()/gongjiao/download/gongjiao<version>.apk, showing
	 * the bytes read on pd. Runs on the caller's thread; any failure is thrown.
	 */
	public static File getFileFromServer(String path, ProgressDialog pd, String version) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(5000);
		pd.setMax(conn.getContentLength());
		InputStream is = conn.getInputStream();
		File dir = new File(GongJiaoHelpClass.getSDPath() + "/gongjiao/download");
		dir.mkdirs();
		File file = new File(dir, "gongjiao" + version + ".apk");
		FileOutputStream fos = new FileOutputStream(file);
		byte[] buffer = new byte[1024];
		int len;
		int total = 0;
		while ((len = is.read(buffer)) != -1) {
			fos.write(buffer, 0, len);
			total += len;
			pd.setProgress(total);
		}
		fos.close();
		is.close();
		return file;
	}
}
