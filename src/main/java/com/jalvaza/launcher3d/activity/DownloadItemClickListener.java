/*
 * Toggles a download when its row is tapped. The row's DownloadInfo is taken from the service by
 * position, and its task is looked up by URL. An existing task is paused or resubmitted to the
 * launcher's executor, and an entry without a task is restarted through the download service. In
 * each case the button label is updated to match.
 */
package com.jalvaza.launcher3d.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.DownloadInfo;
import com.jalvaza.launcher3d.download.DownloadTask;

class DownloadItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadManagerActivity activity;

    DownloadItemClickListener(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int pos, final long l) {
        DownloadTask task = null;
        final ViewHolder holder = (ViewHolder) view.getTag();
        DownloadInfo downloadInfo = (DownloadInfo) activity.service.getDownloadInfos().get(pos);
        if (downloadInfo != null) {
            task = activity.service.downloadsByUrl.get(downloadInfo.url);
        }
        if (holder != null) {
            if (task != null) {
                System.out.println("use old task but not database");
                // Clearing running and calling pauseTask pauses the task, while setting running
                // and resubmitting the same task object resumes it. The labels 继续 for a paused
                // task and 暂停 for a running one match those used by DownloadListAdapter3.
                if (task.running) {
                    holder.actionButton.setText("继续");
                    task.running = false;
                    activity.pauseTask(downloadInfo.packageName);
                } else {
                    holder.actionButton.setText("暂停");
                    task.running = true;
                    Launcher.getInstance().getExecutorManager().submitTask(task);
                }
            } else {
                System.out.println("add new task but not database");
                // Without a task, a new download starts only if the button shows 继续, and the label
                // switches to 暂停 first; a row already showing 暂停 is left alone.
                if (holder.actionButton.getText().toString().equals("继续")) {
                    holder.actionButton.setText("暂停");
                    Intent downloadService = Launcher.getInstance().createDownloadIntent(downloadInfo.url, downloadInfo.fileName, downloadInfo.packageName, downloadInfo.icon, downloadInfo.downloadFlag, downloadInfo.appId, null);
                    Launcher.getInstance().startService(downloadService);
                }
            }
        }
    }
}
