/*
 * Handles DownloadManager broadcasts. On a completed download, a tracked id gets a success toast
 * on Android 10 and later and is handed to DownloadUtils. Then, for any id, the download's status
 * is queried and reported to DownloadTracker. A click on the download notification opens the
 * system downloads list.
 */
package com.nortarex.client.internal;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.widget.Toast;

import com.nortarex.client.ToastRunnable;
import com.nortarex.client.DownloadTracker;
import com.nortarex.client.DownloadUtils;
import com.nortarex.client.PublishContext;
import com.nortarex.client.ThreadUtils;
import com.nortarex.client.ToastManager;
import com.nortarex.client.res.PublishResources;

public class DownloadCompleteReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
      // -1 when the extra is missing; it still goes to isTracked and the status query unchanged.
      long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);

      if (DownloadUtils.isTracked(context, id)) {
        // The toast is only shown on API 29 and later, but onDownloadComplete below runs on every
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          int messageId = PublishResources.string.publish_download_success;
          // A single toast is reused; it must be shown on the main thread.
          if (ThreadUtils.isMainThread()) {
            // The previous toast in the shared ToastManager.currentToast is cancelled so toasts
            // don't queue up; the new one replaces it and uses the application context.
            if (ToastManager.currentToast != null) {
              ToastManager.currentToast.cancel();
            }
            (ToastManager.currentToast = Toast.makeText(
                PublishContext.getInstance().appContext, messageId, Toast.LENGTH_SHORT)).show();
          } else {
            // Off the main thread, the same message id is posted to the main thread through
            // ToastRunnable.
            ThreadUtils.runOnMainThread(new ToastRunnable(messageId));
          }
        }
        DownloadUtils.onDownloadComplete(context, id);
      }

      // Notify tracker.
      try {
        // Anything thrown by the service lookup, query or cursor reads is swallowed; the toast and
        // onDownloadComplete have already run by then.
        DownloadManager downloadManager =
            (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        Cursor cursor = downloadManager.query(query);

        // No row, for example for id -1 or a removed download, means nothing is reported.
        if (cursor != null && cursor.moveToFirst()) {
          int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
          int status = cursor.getInt(columnIndex);
          columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
          int reason = cursor.getInt(columnIndex);

          // Paused, pending and running downloads are reported as false, the same as failed ones;
          // any other status is not reported. The reason column is passed along in every case.
          if (status == DownloadManager.STATUS_PAUSED
              || status == DownloadManager.STATUS_PENDING
              || status == DownloadManager.STATUS_RUNNING) {
            DownloadTracker.getInstance().report(false, reason, id);
          } else if (status == DownloadManager.STATUS_SUCCESSFUL) {
            DownloadTracker.getInstance().report(true, reason, id);
          } else if (status == DownloadManager.STATUS_FAILED) {
            DownloadTracker.getInstance().report(false, reason, id);
          }
        }
      } catch (Throwable ignored) {
      }
    } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
      Intent viewDownloadIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
      // A receiver's context is not an Activity, so NEW_TASK is needed to start one.
      viewDownloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(viewDownloadIntent);
    }
  }

}
