/*
 * Runs when the user confirms cancelling a download from the long-press dialog. It removes the
 * entry from the service's download list, clears a stored flag once the list is empty, refreshes
 * the download adapter, cancels the download's notification and deletes its stored record through
 * LauncherModel. An exception is caught and logged, so any step after the one that failed is
 * skipped.
 */
package com.jalvaza.launcher3d.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.appinfo.DownloadInfo;

class CancelDownloadListener implements DialogInterface.OnClickListener {
    final DownloadItemLongClickListener parent;
    final DownloadInfo info;

    CancelDownloadListener(DownloadItemLongClickListener parent, DownloadInfo info) {
        this.parent = parent;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            // Removal is by the entry's current position, looked up when the button is pressed.
            int current = parent.activity.service.getDownloadInfos().indexOf(info);
            if (current >= 0)
                parent.activity.service.removeDownloadInfoAt(current);
            // Once no downloads remain, the downloading_not_null preference is set to false and
            // committed synchronously.
            if (parent.activity.service.getDownloadInfos().size() == 0) {
                SharedPreferences sp2 = Launcher.getInstance().getSharedPreferences("download_preference", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = sp2.edit();
                editor2.putBoolean("downloading_not_null", false);
                editor2.commit();
            }
            if (parent.activity.downloadAdapter != null)
                parent.activity.downloadAdapter.notifyDataSetChanged();
            NotificationManager nm = (NotificationManager) parent.activity.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification is cancelled using the hash code of the download URL as its id.
            nm.cancel(info.url.hashCode());
            LauncherModel.deleteDownload(parent.activity.context, info);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("exception--->" + e.toString());
        }
    }
}
