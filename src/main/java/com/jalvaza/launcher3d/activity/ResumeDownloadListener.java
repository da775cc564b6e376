/*
 * Restarts a download from the long-press dialog by building the launcher's download intent from
 * the entry's URL, file name, package, icon and flag and starting the service.
 */
package com.jalvaza.launcher3d.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.DownloadInfo;

class ResumeDownloadListener implements DialogInterface.OnClickListener {
    final DownloadItemLongClickListener parent;
    final DownloadInfo info;

    ResumeDownloadListener(DownloadItemLongClickListener parent, DownloadInfo info) {
        this.parent = parent;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The intent is built and sent while holding the shared download lock, as the start-all
        // action does.
        synchronized (DownloadManagerActivity.downloadLock) {
            Intent downloadService = Launcher.getInstance().createDownloadIntent(info.url, info.fileName, info.packageName, info.icon, info.downloadFlag);
            Launcher.getInstance().startService(downloadService);
        }
    }
}
