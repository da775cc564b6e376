/*
 * Starts a download for each item in the update list when the start-all button is tapped, or shows
 * a short toast if no network connection is available.
 */
package com.jalvaza.launcher3d.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Toast;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.http.HttpConnectionStatus;

class StartAllDownloadsListener implements View.OnClickListener {
    final LoadUpdateListTask parent;

    StartAllDownloadsListener(LoadUpdateListTask parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        if (HttpConnectionStatus.getStatus().isAvailable()) {
            for (int i = 0; i < parent.activity.updateItems.size(); i++) {
                DownloadItem item = parent.activity.updateItems.get(i);
                // The icon is cast to BitmapDrawable because its bitmap goes into the download
                // intent, along with the title plus .apk as the file name and a flag of 1.
                BitmapDrawable icon = (BitmapDrawable) item.icon;
                Bitmap logo = icon.getBitmap();
                synchronized (DownloadManagerActivity.downloadLock) {
                    Intent downloadService = Launcher.getInstance().createDownloadIntent(item.url, item.title + ".apk", item.packageName, logo, 1);
                    parent.activity.startService(downloadService);
                }
            }
        } else
            Toast.makeText(parent.activity, "当前网络已断开，请检查网络连接", Toast.LENGTH_SHORT).show();
    }
}
