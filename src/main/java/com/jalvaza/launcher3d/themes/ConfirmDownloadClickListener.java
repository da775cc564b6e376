/*
 * Confirm button of the mobile-data warning shown by DownloadClickListener: closes that warning,
 * starts the theme download service with the task's intent and marks the download as running.
 */
package com.jalvaza.launcher3d.themes;

import android.view.View;

import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.dialog.TextDialog;
import com.show.launcher2.R;

class ConfirmDownloadClickListener implements View.OnClickListener {
    final DownloadClickListener parent;
    
    final TextDialog dialog;
    
    ConfirmDownloadClickListener(DownloadClickListener parent, TextDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismissWithAnimation();
        
        int flags = LauncherPrefs.getOneKeyChangeThemeFlag(parent.task.owner.launcher);
        // The network bit is saved into the stored one-key flags, so later switches may go online
        // on mobile data too.
        flags |= ThemeSwitcher.FLAG_ON_NETWORK;
        LauncherPrefs.setOneKeyChangeThemeFlag(parent.task.owner.launcher, flags);
        parent.task.owner.launcher.showToast(R.string.onekey_change_theme_start_donwload);
        ThemeSwitcher.downloading = true;
        parent.task.owner.launcher.startService(parent.task.intent);
        
    }
    
}
