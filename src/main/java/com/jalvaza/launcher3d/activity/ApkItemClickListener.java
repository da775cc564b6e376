/*
 * Handles a tap on an apk row with a dialog whose negative button deletes and whose positive
 * button installs the apk at the tapped position, which is handed to each button's listener.
 */
package com.jalvaza.launcher3d.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class ApkItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadManagerActivity activity;

    ApkItemClickListener(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int pos, long l) {
        new AlertDialog.Builder(activity.context).setTitle("提示：").setMessage("安装或删除")
                .setNegativeButton("删除", new DeleteApkListener(this, pos)).setPositiveButton("安装", new InstallApkListener(this, pos)).show();
    }
}
