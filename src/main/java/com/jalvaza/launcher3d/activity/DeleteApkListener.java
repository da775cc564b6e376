/*
 * Deletes the apk at a captured list position when the dialog's delete button is pressed, then
 * refreshes the adapter.
 */
package com.jalvaza.launcher3d.activity;

import android.content.DialogInterface;

import java.io.File;

class DeleteApkListener implements DialogInterface.OnClickListener {
    final ApkItemClickListener parent;
    final int pos;

    DeleteApkListener(ApkItemClickListener parent, int pos) {
        this.parent = parent;
        this.pos = pos;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // A position past the end, for example after rows were removed while the dialog was open,
        // makes this a no-op.
        if (parent.activity.apkItems.size() == 0 || pos >= parent.activity.apkItems.size()) {
            return;
        }
        DownloadItem apkItem = parent.activity.apkItems.get(pos);
        File file = new File(apkItem.filePath);
        // The item is removed from the list only when its file still exists.
        if (file.exists()) {
            parent.activity.apkItems.remove(apkItem);
            file.delete();
        }
        if (parent.activity.apkAdapter != null) {
            parent.activity.apkAdapter.notifyDataSetChanged();
        }
    }
}
