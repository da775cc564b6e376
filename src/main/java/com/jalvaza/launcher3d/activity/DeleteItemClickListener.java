/*
 * Deletes an installed row's apk file if it exists and removes the item at the position captured
 * at bind time, then refreshes the adapter; a missing file changes nothing.
 */
package com.jalvaza.launcher3d.activity;

import android.view.View;

import java.io.File;

class DeleteItemClickListener implements View.OnClickListener {
    final ApkListAdapter adapter;
    final File f;
    final int pos;

    DeleteItemClickListener(ApkListAdapter adapter, File f, int pos) {
        this.adapter = adapter;
        this.f = f;
        this.pos = pos;
    }

    @Override
    public void onClick(View view) {
        if (f.exists()) {
            f.delete();
            adapter.activity.apkItems.remove(pos);
            if (adapter.activity.apkAdapter != null)
                adapter.activity.apkAdapter.notifyDataSetChanged();
        }
    }
}
