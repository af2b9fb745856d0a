package com.eldera.android.gj_query.help;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CheckUpdateHelpClass {

	/**
	 * 当前安装的版本名称 (versionName of this package), or "" when it cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 从服务器下载apk: fetches path into SD path/gongjiao/download/gongjiao{version}.apk on the
	 * calling (worker) thread, with the progress dialog counting bytes. Throws on any failure.
	 */
	public static File getFileFromServer(String path, ProgressDialog pd, String version) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(5000);
		pd.setMax(conn.getContentLength());
		File dir = new File(GbbHelpClass.getSDPath() + "/gongjiao/download");
		dir.mkdirs();
		File file = new File(dir, "gongjiao" + version + ".apk");
		InputStream is = conn.getInputStream();
		FileOutputStream fos = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				pd.setProgress(total);
			}
		} finally {
			fos.close();
			is.close();
		}
		return file;
	}
}
