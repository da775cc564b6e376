/*
 * Deletes a downloaded apk in the background once the installed copy of the same package is at
 * least as new. The apk path is rebuilt from the item's package name and title under a fixed
 * directory on external storage, and its version is read through the activity. That version is
 * compared with the version code of each launcher app whose package matches.
 */
package com.jalvaza.launcher3d.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.appinfo.AppInfo;

import java.io.File;
import java.util.ArrayList;

class RemoveInstalledApksTask extends AsyncTask<DownloadItem, Integer, DownloadItem> {
    final DownloadManagerActivity activity;
    Activity context;
    PackageManager packageManager;

    public RemoveInstalledApksTask(DownloadManagerActivity activity, Activity context) {
        this.activity = activity;
        this.context = context;
        packageManager = this.context.getPackageManager();
    }

    protected DownloadItem deleteOutdatedApks(DownloadItem... params) {
        DownloadItem apkItem = params[0];
        String packageName = apkItem.packageName;
        // The file name is the package name with dots turned into underscores, followed by the
        // title; for example, com.a.b and Game give com_a_bGame.apk.
        String fileName = packageName.replace(".", "_") + apkItem.title + ".apk";
        StringBuilder builder = new StringBuilder();
        builder.append(Environment.getExternalStorageDirectory().getPath());
        builder.append("/jalvaza_download/shangcheng/soft/");
        builder.append(fileName);
        String filePath = builder.toString();
        int version = activity.getApkVersion(filePath);
        ArrayList<AppInfo> appInfos = Launcher.getInstance().getLauncherModel().getAppInfos();
        for (int i = 0; i < appInfos.size(); i++) {
            String cPackageName = appInfos.get(i).componentName.getPackageName();
            // Only launcher apps with the same package are checked, so if no match is listed the
            // apk is kept.
            if (cPackageName.equals(packageName)) {
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(appInfos.get(i).componentName.getPackageName(), PackageManager.GET_ACTIVITIES);
                    int installVersion = packageInfo.versionCode;
                    // The installed version is already as new as the downloaded apk
                    if (version <= installVersion) {
                        File apkFile = new File(filePath);
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    protected void onResult(DownloadItem downloadItem) {
    }

    @Override
    protected DownloadItem doInBackground(DownloadItem... params) {
        // Only params[0] is processed, and any further items are ignored.
        return deleteOutdatedApks(params);
    }

    @Override
    protected void onPostExecute(DownloadItem downloadItem) {
        onResult(downloadItem);
    }
}
