/*
 * Receives the outcome of an AsyncDownloadTask started by DownloadNotifier and resets the
 * notifier's shared state to 100 under its lock, so startDownload no longer refuses. On success it
 * also launches the APK install and removes the task's notification by its id.
 */
package com.dalterio.renyu.util;

import com.dalterio.renyu.RenYuApp;
import com.dalterio.renyu.download.AsyncDownloadTask;
import com.dalterio.renyu.service.TaskInfo;

class DownloadListener implements AsyncDownloadTask.DownloadCallback {

  final DownloadNotifier notifier;
  final TaskInfo taskInfo;

  DownloadListener(DownloadNotifier notifier, TaskInfo taskInfo) {
    this.notifier = notifier;
    this.taskInfo = taskInfo;

  }

  @Override
  public void onSuccess(String filePath) {
    {
      synchronized (notifier.lock) {
        notifier.state = 100;
      }
      ApkUtils.installApk(RenYuApp.getInstance(), filePath);
      notifier.notificationManager.cancel(taskInfo.id);
    }
  }

  @Override
  public void onFailure(String result) {
    synchronized (notifier.lock) {
      notifier.state = 100;
    }
  }
}
