/*
 * Handles the apply/download button of a theme cell in ThemeGridAdapter. When the theme's file is
 * already on disk it restarts Launcher with the file path in the "themeFile" extra. Otherwise it
 * builds an apply intent through ThemeHelper, registers a ThemeDownloadCallback with the
 * launcher's downloader under an id made from the theme's link URL, and starts the service. That
 * callback updates the holder cell captured here as the download runs.
 */
package com.jalvaza.launcher3d.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.themes.ThemeHelper;

import java.io.File;

class ApplyThemeClickListener implements OnClickListener {

    final ThemeGridAdapter adapter;
    final File file;
    final ThemeInfo theme;
    final ThemeViewHolder2 holder;

    final int position;

    ApplyThemeClickListener(ThemeGridAdapter adapter, File file, ThemeInfo theme,
                            ThemeViewHolder2 holder, int position) {
        this.adapter = adapter;
        this.file = file;
        this.theme = theme;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        if (file.exists()) {
            Intent intent = new Intent(adapter.context, Launcher.class);
            intent.putExtra("themeFile", file.getAbsolutePath());
            adapter.context.startActivity(intent);
        } else {
            DebugLog.log("download theme --- >" + theme.getTitle() + " "
                    + theme.getLink_url());

            Intent intent = ThemeHelper.createApplyIntent(Launcher.getInstance(), theme);
            // The same URL always gives the same hashCode, so clicking again for one theme
            // registers under the same task id.
            final int taskId = theme.getLink_url().hashCode();
            // The callback is registered before the service is started.
            Launcher.getInstance().getDownloader().setListener(taskId, new ThemeDownloadCallback(this));
            adapter.context.startService(intent);
        }
    }
}
