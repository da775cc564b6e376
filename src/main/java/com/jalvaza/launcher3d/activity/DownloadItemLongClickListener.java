/*
 * Opens a cancel-or-resume dialog when a download row is long-pressed. Before the dialog appears,
 * the row's task, found by URL in the service, is stopped by clearing its running flag. Confirming
 * removes the download through CancelDownloadListener, and the other button restarts it through
 * ResumeDownloadListener.
 */
package com.jalvaza.launcher3d.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.DownloadInfo;
import com.jalvaza.launcher3d.download.DownloadTask;
import com.jalvaza.launcher3d.themes.ThemeSwitcher;

class DownloadItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final DownloadManagerActivity activity;

    DownloadItemLongClickListener(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> adapterView, View view, final int pos, final long l) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final DownloadInfo downloadInfo = (DownloadInfo) activity.service.getDownloadInfos().get(pos);
        DownloadTask task = activity.service.downloadsByUrl.get(downloadInfo.url);
        if (task != null) {
            task.running = false;
        }
        try {
            // For a .brt file, the launcher UI's folder host is deactivated and the theme
            // switcher's downloading flag is cleared; failures here are ignored so that the dialog
            // still shows.
            if (downloadInfo.fileName.endsWith(".brt")) {
                Launcher.getInstance().getLauncherUi().setFolderHostActive(false);
                ThemeSwitcher.downloading = false;
            }
        } catch (Exception e) {
        }
        builder.setTitle("取消下载").setMessage("点击“取消下载”进行取消，点击“继续下载”返回下载界面")
                .setPositiveButton("取消下载", new CancelDownloadListener(this, downloadInfo))
                .setNegativeButton("继续下载", new ResumeDownloadListener(this, downloadInfo));
        builder.create().show();
        // Returning true consumes the long press.
        return true;
    }
}
