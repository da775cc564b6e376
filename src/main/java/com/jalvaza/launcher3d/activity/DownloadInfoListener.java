package com.jalvaza.launcher3d.activity;

import com.jalvaza.launcher3d.appinfo.DownloadInfo;

/**
 * Callback for when a download entry is chosen.
 */
public interface DownloadInfoListener {
    public void onDownloadInfoSelected(DownloadInfo info);
}
