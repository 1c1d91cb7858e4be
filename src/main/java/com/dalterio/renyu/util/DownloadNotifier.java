/*
 * Runs one app download at a time and shows it as a notification. startDownload builds the target
 * path under the app directory and rejects names that resolve outside it. It then prepares a
 * notification whose tap broadcasts to AlarmReceiver with the APK path, sets state to 101 and runs
 * an AsyncDownloadTask. The DownloadListener callbacks set state back to 100, which lets the next
 * call proceed.
 */
package com.dalterio.renyu.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.dalterio.renyu.R;
import com.dalterio.renyu.download.AsyncDownloadTask;
import com.dalterio.renyu.receiver.AlarmReceiver;
import com.dalterio.renyu.service.TaskInfo;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class DownloadNotifier {

  private static DownloadNotifier instance;
  /**
   * Guards state; DownloadListener takes the same lock when it resets it.
   */
  Object lock = new Object();
  /**
   * 101 makes startDownload refuse; any other value, including the initial 0, lets it start.
   */
  int state;
  NotificationManager notificationManager;

  private DownloadNotifier() {
  }

  public static DownloadNotifier getInstance() {
    if (instance == null) {
      synchronized (DownloadNotifier.class) {
        if (instance == null) {
          instance = new DownloadNotifier();
        }
      }
    }
    return instance;
  }

  private void initNotificationManager(Context context) {
    // Fetched once and reused; DownloadListener also uses it to cancel the notification.
    if (notificationManager == null) {
      notificationManager = (NotificationManager) context
          .getSystemService(Context.NOTIFICATION_SERVICE);
    }
  }

  private static void setNotificationIcon(Context context, NotificationCompat.Builder notificationBuilder) {
    notificationBuilder
        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_b_logo));
    notificationBuilder.setSmallIcon(R.drawable.ic_b_logo);
  }

  /**
   * Compares canonical paths so that ".." and symbolic links are resolved, which makes a file name
   * like "../a.apk" fail. Appending the separator stops "/x/app2/a.apk" from passing for folder
   * "/x/app". An I/O error counts as outside.
   */
  private static boolean isInsideFolder(String folder, File file) {
    try {
      String base = new File(folder).getCanonicalPath();
      return file.getCanonicalPath().startsWith(base + File.separator);
    } catch (IOException e) {
      return false;
    }
  }

  public boolean startDownload(Context context, TaskInfo taskInfo) {

    synchronized (lock) {
      if (state == 101) {
        return false;
      }
    }

    initNotificationManager(context);

    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);

    final int taskId = taskInfo.id;
    final Map<String, String> params = taskInfo.params;
    final String url = params.get("url");
    final String filename = params.get("file_name");
    final String title = params.get("title");
    final String folder = StorageUtils.getAppDirPath(context, "renyu/app");

    File f = new File(folder, filename);
    if (!isInsideFolder(folder, f)) {
      return false;
    }
    Intent installIntent = new Intent(context, AlarmReceiver.class);
    installIntent.putExtra("action", "down_app_action");
    installIntent.putExtra("install_apk_path", f.getAbsolutePath());
    // With request code 0 and FLAG_UPDATE_CURRENT, a later download replaces the extras of an
    // earlier pending intent.
    notificationBuilder.setContentIntent(
        PendingIntent.getBroadcast(context, 0, installIntent, PendingIntent.FLAG_UPDATE_CURRENT));

    notificationBuilder.setContentTitle(title).setContentText("下载进度：");
    setNotificationIcon(context, notificationBuilder);

    // mark a download as in progress
    synchronized (lock) {
      state = 101;
    }

    AsyncDownloadTask downTask = new AsyncDownloadTask(url, folder,
        filename, true, notificationManager, notificationBuilder, taskId);

    downTask.setCallback(new DownloadListener(this, taskInfo));

    downTask.execute();
    return true;
  }

}
