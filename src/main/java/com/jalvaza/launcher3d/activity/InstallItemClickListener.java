/*
 * Passes the row's captured apk file to LauncherUtils.installApk with the adapter's context; any
 * exception thrown is swallowed.
 */
package com.jalvaza.launcher3d.activity;

import android.view.View;

import com.jalvaza.launcher3d.util.LauncherUtils;

import java.io.File;

class InstallItemClickListener implements View.OnClickListener {
    final ApkListAdapter adapter;
    final File f;

    InstallItemClickListener(ApkListAdapter adapter, File f) {
        this.adapter = adapter;
        this.f = f;
    }

    @Override
    public void onClick(View view) {
        try {
            LauncherUtils.installApk(adapter.context, f);
        } catch (Exception e) {

        }
    }
}
