/*
 * Adds an apk file to the activity's apk list: a path ending in .apk is looked up as an item,
 * which is marked not installed, given its formatted file size and appended to apkItems.
 */
package com.jalvaza.launcher3d.activity;

import java.io.File;

import com.jalvaza.launcher3d.util.LauncherUtils;

class AddApkFileRunnable implements Runnable {
    final DownloadManagerActivity activity;
    final File file;

    AddApkFileRunnable(DownloadManagerActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void run() {
        if (file.getPath().endsWith(".apk")) {
            // Non-apk paths and lookups that return null leave the list unchanged.
            DownloadItem apkItem = activity.findApkItem(file.getPath());
            if (apkItem != null) {
                apkItem.installed = false;
                apkItem.sizeText = LauncherUtils.formatSize(file.length());
                activity.apkItems.add(apkItem);
                if (activity.apkAdapter != null) {
                }
            }
        }
    }
}
