/*
 * Deletes a downloaded theme's file from a ThemeGridAdapter cell. When the file exists it removes
 * the list entry at the position captured when getView bound the cell, then refreshes the grid. A
 * missing file does nothing.
 */
package com.jalvaza.launcher3d.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import java.io.File;

class DeleteThemeClickListener implements OnClickListener {

    final ThemeGridAdapter adapter;
    final int position;
    final File file;

    DeleteThemeClickListener(ThemeGridAdapter adapter, File file, int position) {
        this.file = file;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View arg0) {
        if (file.exists()) {
            file.delete();
            adapter.themes.remove(position);
            adapter.notifyDataSetChanged();
        }

    }
}
