package com.jalvaza.launcher3d.activity;

import com.jalvaza.launcher3d.appinfo.DownloadInfo;

/**
 * Callback for when a download has finished.
 */
public interface DownloadInfoListener {
    public void onDownloadComplete(DownloadInfo info);
}
