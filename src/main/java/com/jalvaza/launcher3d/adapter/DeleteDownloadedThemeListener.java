/*
 * Deletes a theme's downloaded file when the delete button set by ThemeDownloadCallback.onComplete
 * is tapped. It rebuilds the path from the theme through ThemeHelper, and only when that file
 * exists deletes it, removes the theme object from the adapter's list and refreshes the grid.
 */
package com.jalvaza.launcher3d.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.jalvaza.launcher3d.themes.ThemeHelper;

import java.io.File;

class DeleteDownloadedThemeListener implements OnClickListener {

    final ThemeDownloadCallback callback;

    DeleteDownloadedThemeListener(ThemeDownloadCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onClick(View view) {
        String filePath = ThemeHelper.getThemeFilePath(callback.clickParent.theme);
        File file = new File(filePath);
        // The row removed is the one holding this theme, wherever it sits in the list now.
        if (file.exists()) {
            file.delete();
            // List.remove(Object) drops the first entry equal to this theme.
            callback.clickParent.adapter.themes.remove(callback.clickParent.theme);
            callback.clickParent.adapter.notifyDataSetChanged();
        }
    }
}
