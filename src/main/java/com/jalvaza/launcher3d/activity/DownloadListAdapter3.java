/*
 * Backs the download list view with the download service's list of DownloadInfo entries and
 * reports no rows while the activity has no service. Each bound row shows the entry's icon, a
 * display name, a percentage of bytes received over file length, and a pause or continue button.
 * Rows reuse a ViewHolder cached in the view tag. Each bind registers the activity as the entry's
 * listener and attaches a fresh DownloadToggleListener for the current task.
 */
package com.jalvaza.launcher3d.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.show.launcher2.R;

import com.jalvaza.launcher3d.appinfo.DownloadInfo;
import com.jalvaza.launcher3d.download.DownloadTask;
import com.jalvaza.launcher3d.util.LauncherUtils;

import java.io.File;

class DownloadListAdapter3 extends BaseAdapter {
    final DownloadManagerActivity activity;
    LayoutInflater inflater;

    public DownloadListAdapter3(DownloadManagerActivity activity, Context context) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null service counts as an empty list, so no rows appear until the service is set.
        return activity.service == null ? 0 : activity.service.getDownloadInfos().size();
    }

    @Override
    public Object getItem(int i) {
        System.out.println("DownloadServimce");

        return activity.service == null ? null : activity.service.getDownloadInfos().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A row is inflated and its child views cached only when no recycled view is given;
        // recycled rows reuse the cached holder.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = this.inflater.inflate(R.layout.download_manager_list_items, null);

            viewHolder.title = (TextView) view.findViewById(R.id.donwload_appinfo);
            viewHolder.icon = (ImageView) view.findViewById(R.id.download_appicon);
            viewHolder.actionButton = (Button) view.findViewById(R.id.download_pause_continue);
            viewHolder.version = (TextView) view.findViewById(R.id.download_percent);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        int tasksCount = (activity.service == null) ? 0 : activity.service.getDownloadInfos().size();
        // The info is read only when a service exists and the position lies inside its current
        // list, so a position past the end leaves the recycled row as it was instead of throwing.
        boolean shouldDownload = ((activity.service != null && i < tasksCount && tasksCount > 0) == true);
        DownloadInfo info = shouldDownload ? (DownloadInfo) activity.service.getDownloadInfos().get(i) : null;

        if (info != null) {
            // Binding makes the activity the listener of this entry.
            info.listener = activity;
            System.out.println("downloadInfo get:" + info.toString());
            StringBuilder builder = new StringBuilder();
            String cachePath;
            // With an SD card mounted, the base path is the external storage directory followed by
            // the entry's filePath; otherwise it is the app cache directory plus a slash.
            if (LauncherUtils.isSdCardMounted()) {
                builder.append(Environment.getExternalStorageDirectory().getPath());
                builder.append(info.filePath);
                cachePath = builder.toString();
            } else {
                cachePath = activity.getCacheDir().getPath() + "/";
            }
            // Fall back to the size of the partially downloaded file
            if (info.timestamp == 0) {
                // The partial file is the file name plus .tmp under that base path, and its length
                // becomes timestamp, which the percentage below treats as the count of bytes
                // received.
                File apkFile = new File(cachePath + info.fileName + ".tmp");
                if (apkFile.exists()) {
                    if (info.timestamp == 0)
                        info.timestamp = apkFile.length();
                }
            }
            // Integer percent, e.g. 512 of 2048 bytes gives 25. A fileLength of 0 gives 0.
            long percent = info.fileLength > 0 ? (info.timestamp * 100) / info.fileLength : 0;
            // A negative byte count is shown as 0%.
            if (percent < 0)
                percent = 0;
            viewHolder.version.setText(percent + "%");

            Bitmap logo = info.icon;
            viewHolder.icon.setImageBitmap(logo);

            // When the file name contains the package name with dots turned into underscores, the
            // title drops as many leading characters as the package name has; for example, com.a.b
            // with com_a_bGame.apk shows Game.apk.
            String nameText = info.packageName.replace(".", "_");
            if (info.fileName.contains(nameText)) {
                viewHolder.title.setText(info.fileName.substring(info.packageName.length()));
            } else {
                viewHolder.title.setText(info.fileName);
            }

            // A missing task counts as not running, so the button then shows 继续.
            DownloadTask task = activity.service.downloadsByUrl.get(info.url);
            boolean running = false;
            if (task != null) {
                running = task.running;
            }
            viewHolder.actionButton.setText(running ? "暂停" : "继续");
            viewHolder.actionButton.setFocusable(false);
            // The toggle listener receives the task found at bind time, which may be null.
            viewHolder.actionButton.setOnClickListener(new DownloadToggleListener(this, task, viewHolder, info));
        }

        return view;
    }

}
