/*
 * Copies an input stream to a file on a worker thread while showing progress in an ongoing
 * notification. The four-argument constructor stores the streams and counters in static fields.
 * When Android starts the service, onStartCommand hands those statics to loadFile on a new thread.
 * loadFile reports each read through sendMsg, and the handler on the main thread updates the
 * progress bar, clears all notifications at the end, or shows an error toast.
 */
package com.eldera.gongjiao.help;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.eldera.gongjiao.R;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class DownloadService extends Service {

	/**
	 * 文件存储
	 */
	public static FileOutputStream fos;
	/**
	 * 文件下载的输入流
	 */
	public static BufferedInputStream bis;
	/**
	 * 总长度
	 */
	public static int length = 0;
	/**
	 * 下载长度
	 */
	public static int total = 0;
	/**
	 * 消息提示
	 */
	private NotificationManager notificationMrg;
	/**
	 * 通知缓存
	 */
	private Map<String, Notification> notificationCache = new HashMap<String, Notification>();
	private Holder holder;
	
	
	/**
	 * 具体操作
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			Holder data = (Holder) msg.obj;
			// If the handler's thread is interrupted, the message is turned into -2 and dropped.
			if( Thread.currentThread().isInterrupted() )
			{
				msg.what = -2;
			}
			switch( msg.what )
			{
			case 1: // 更新进度
				// At 99 percent or more, the notification with id data.flag is cancelled instead
				// of being updated.
				if( data.count >= 99) // 下载完成
				{
					notificationMrg.cancel(data.flag);
				}
				else
				{
					Notification notification = data.notify;
					notification = displayNotificationMessage(notification,data.count);
					notificationCache.put(data.url, notification);
				}
				break;
			case 2: // 消除

				// Sent once after the copy ends, whether it succeeded or failed, and clears every
				// notification this app has shown.
				NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);  
		        notificationManager.cancelAll();
		        
				break;
			case -1: // 错误提示
				String error = msg.getData().getString("error");
				Toast.makeText(getApplication(), error, Toast.LENGTH_LONG).show();
				break;
			case -2: // 线程已中断，不处理
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	
	/**
	 * Used by Android when the service is started; the streams are then those last given to the
	 * other constructor.
	 */
	public DownloadService() {
		super();
	}

	/**
	 * 构造方法
	 */
	public DownloadService(FileOutputStream fos, BufferedInputStream bis,
			int total, int length)  {
		super();
		DownloadService.fos = fos;
		DownloadService.bis = bis;
		DownloadService.length = length;
		DownloadService.total = total;
		
	}
	
	
	public void onCreate()
	{
		super.onCreate();
		notificationMrg = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}
	
	
	

	
	
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		super.onStartCommand(intent, flags, startId);
		Runnable start = new Runnable() {
			@Override
			public void run() {
				loadFile(fos, bis,total,length);
			}
		};
		new Thread(start).start();
		// START_REDELIVER_INTENT asks Android to restart the service with the same intent if its
		// process is killed.
		return START_REDELIVER_INTENT;
	}
	
	
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	
	private Notification displayNotificationMessage(Notification notification,int count)
	{
		RemoteViews contentView = notification.contentView;
		contentView.setTextViewText(R.id.notification_text, "当前进度："+count+"% ");
		contentView.setProgressBar(R.id.notification_pro, 100, count,false);
		notification.contentView = contentView;
		
		// Always posts under id 0, so each update replaces the same notification.
		notificationMrg.notify(0, notification);
		return notification;
	}


	public class Holder {
		int flag, count;
		String url;
		Notification notify;
		Uri Uri;
	}


	public void loadFile(FileOutputStream fos, BufferedInputStream bis,
			int total, int length) {
		
		Intent notificationIntent = new Intent(getApplicationContext(),
				getClass());
		notificationIntent
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent contentIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, notificationIntent, 0);

		// Built once and reused for every progress message; only its content view changes.
		Notification notification = new Notification(R.drawable.ic_launcher,"正在准备下载...",100);
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		RemoteViews contentView = new RemoteViews(getPackageName(),R.layout.notification_view);
		contentView.setTextViewText(R.id.notification_text, "当前进度：0% ");
		contentView.setProgressBar(R.id.notification_pro, 100, 0,false);
		notification.contentView = contentView;
		notification.contentIntent = contentIntent;
		byte[] buf = new byte[1024];
		int ch = -1;
		double m = 0, temp;
		try {
			while ((ch = bis.read(buf)) != -1) {
				fos.write(buf, 0, ch);
				total += ch;
				// Fraction done, e.g. 51200 of 204800 bytes gives 0.25 and a 25 percent message. A
				// message goes out on every read, not only when the percentage changes.
				temp = ((double) total / length);
				sendMsg(1, (int) (temp * 100), notification, null);
				if (temp >= m) {
					m += 0.1d;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The handler shows the error as a toast.
			Message msg = handler.obtainMessage(-1);
			msg.getData().putString("error", "下载失败");
			handler.sendMessage(msg);
		} finally {
			// Both streams are closed whether the copy finished or failed.
			try {
				fos.close();
				bis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// Reached after success and after an IOException alike; the service then stops itself.
		sendMsg(2, 0, notification, null);
		stopSelf();
	}


	private void sendMsg(int what, int c, Notification notification, Uri uri) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = 0;
		// A new Holder is made for each message, so queued messages never share one; the field
		// keeps only the latest.
		holder = new Holder();
		holder.count = c;
		holder.notify = notification;
		holder.Uri = uri;
		msg.obj = holder;
		handler.sendMessage(msg);
	}

}
