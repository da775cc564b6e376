package com.jalvaza.launcher3d.activity;

import android.graphics.drawable.Drawable;

/**
 * One row of the download manager: an update, an installed app or an apk file.
 */
public class DownloadItem {
    public String title;
    public String label;
    public String packageName;
    public String version;
    public String versionName;
    public String sizeText;
    public String url;
    public String badge;
    public String filePath;
    public Drawable icon;
    public boolean installed;

    public DownloadItem(DownloadManagerActivity activity) {
    }
}
