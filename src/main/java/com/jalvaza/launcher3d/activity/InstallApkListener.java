/*
 * Installs the apk at the captured position when the dialog's install button is pressed, reading
 * the item's path from the activity's list at click time.
 */
package com.jalvaza.launcher3d.activity;

import android.content.DialogInterface;

import com.jalvaza.launcher3d.util.LauncherUtils;

import java.io.File;

class InstallApkListener implements DialogInterface.OnClickListener {
    final ApkItemClickListener parent;
    final int pos;

    InstallApkListener(ApkItemClickListener parent, int pos) {
        this.parent = parent;
        this.pos = pos;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        LauncherUtils.installApk(parent.activity.context, new File(parent.activity.apkItems.get(pos).filePath));
    }
}
