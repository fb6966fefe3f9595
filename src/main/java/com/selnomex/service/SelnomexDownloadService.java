/*
 * Downloads the file named by the starting intent's url and path extras through DLManager, shows a
 * progress notification and short toasts, then turns the notification into a tap-to-install
 * prompt. The listener callbacks only post message codes to the handler, which shows the toasts on
 * the thread the service was created on. The notification id comes from the intent's id extra and
 * is shared by the progress update, the cancel and the final install notification, so all three
 * act on one notification entry.
 */
package com.selnomex.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.wonxing.selnomex.downloader.bizs.DLManager;
import com.wonxing.selnomex.downloader.interfaces.DLTaskListener;
import com.wonxing.selnomex.downloader.utils.FileUtil;
import com.wonxing.selnomex.downloader.utils.LogUtil;

import java.io.File;

public class SelnomexDownloadService extends Service {
	public final static int Error_IsDownloading = 0;
	public final static int Error_HasExist = 1;
	public final static int Finish = 2;
	public final static int Start = 3;
	/**
	 * Maps message codes to short toasts; a code without a case shows nothing.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Error_IsDownloading:
				Toast.makeText(SelnomexDownloadService.this, "已在下载队列中", Toast.LENGTH_SHORT).show();
				break;
			case Finish:
				Toast.makeText(SelnomexDownloadService.this, "下载完成", Toast.LENGTH_SHORT).show();
				break;
			case Start:
				Toast.makeText(SelnomexDownloadService.this, "开始下载", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returning null means the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// With a null intent there is nothing to download; START_REDELIVER_INTENT asks the system
		// to redeliver the last intent if the process is killed.
		if (intent != null) {
			final String url = intent.getStringExtra("url");
			final String path = intent.getStringExtra("path");
			// A missing id defaults to -1, and that value is still used as the notification id.
			final int id = intent.getIntExtra("id", -1);
			final NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// One builder is captured by every callback, so progress and finish edit the same
			// notification; any '/' characters are stripped from the file name before it becomes
			// the title.
			final NotificationCompat.Builder builder = new NotificationCompat.Builder(SelnomexDownloadService.this)
					.setContentTitle(FileUtil.getFileNameFromUrl(url).replace("/", "")).setSmallIcon(android.R.drawable.stat_sys_download);
			DLManager.getInstance(SelnomexDownloadService.this).dlStart(url, path, new DLTaskListener() {

				@Override
				public void onStart(String fileName, String url) {
					super.onStart(fileName, url);
					handler.sendEmptyMessage(Start);
				}

				@Override
				public void onProgress(int progress) {
					// Progress is drawn against a maximum of 100, so a value of 40 shows the bar
					// 40% full.
					builder.setProgress(100, progress, false);
					nm.notify(id, builder.build());
				}

				@Override
				public void onError(String error) {
					super.onError(error);
					// Only the "isDownloading" error gets a toast; every other error goes only to
					// the base listener.
					if ("isDownloading".equals(error))
						handler.sendEmptyMessage(Error_IsDownloading);
				}

				@Override
				public void onFinish(File file, DLTaskListener.FinishState state) {
					LogUtil.i("onFinish");
					handler.sendEmptyMessage(Finish);
					// The progress notification is cancelled first, then re-posted under the same
					// id with the install action.
					nm.cancel(id);
					// The apk path is path plus the file name with no separator added, so path
					// must end with '/', e.g. "/sdcard/dl/" + "app.apk".
					showIntentApkNotify(builder, nm, id, path + FileUtil.getFileNameFromUrl(url).replace("/", ""), FileUtil
							.getFileNameFromUrl(url).replace("/", ""));
				}
			});
			return super.onStartCommand(intent, flags, startId);
		} else
			return START_REDELIVER_INTENT;

	}

	/**
	 * Reuses the download's builder, so its small icon stays while title, text and ticker are
	 * replaced; auto-cancel removes the notification once it is tapped.
	 */
	public void showIntentApkNotify(NotificationCompat.Builder mBuilder, NotificationManager mNotificationManager, int notifyId, String apk_path,
			String apkName) {
		mBuilder.setAutoCancel(true).setContentTitle(apkName + "下载完成").setContentText("点击安装").setTicker("下载完成！");
		// 该Intent用于启动安装apk的Activity
		Intent apkIntent = new Intent();
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
		// context rather than an activity.
		apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		apkIntent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(new File(apk_path));
		// ACTION_VIEW with the package-archive MIME type opens the system installer on the
		// downloaded file.
		apkIntent.setDataAndType(uri, "application/vnd.android.package-archive");
		PendingIntent contextIntent = PendingIntent.getActivity(this, 0, apkIntent, 0);
		mBuilder.setContentIntent(contextIntent);
		mNotificationManager.notify(notifyId, mBuilder.build());
	}

}
