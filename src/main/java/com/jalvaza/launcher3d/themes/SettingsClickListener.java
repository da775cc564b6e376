/*
 * Cancel button of the mobile-data warning: closes that warning, ends the theme change in the
 * launcher UI and opens OneKeyChangeThemeSettingsActivity. Nothing is downloaded, and the stored
 * flags stay as they are.
 */
package com.jalvaza.launcher3d.themes;

import android.content.Intent;
import android.view.View;

import com.jalvaza.launcher3d.dialog.TextDialog;
import com.jalvaza.launcher3d.settings.OneKeyChangeThemeSettingsActivity;

class SettingsClickListener implements View.OnClickListener {
    final DownloadClickListener parent;
    
    final TextDialog dialog;
    
    SettingsClickListener(DownloadClickListener parent, TextDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismissAnimated(true);
        parent.task.owner.launcher.getLauncherUi().setChangingTheme(false);
        parent.task.owner.launcher.startActivity(new Intent(parent.task.owner.launcher, OneKeyChangeThemeSettingsActivity.class));
    }
}
