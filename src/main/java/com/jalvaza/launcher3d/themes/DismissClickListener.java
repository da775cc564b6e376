/*
 * Cancel button of the theme dialog: closes the switcher's shared dialog and clears the launcher
 * UI's changing-theme state.
 */
package com.jalvaza.launcher3d.themes;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ThemeDialogTask task;
    
    DismissClickListener(ThemeDialogTask task) {
        this.task = task;
    }
    
    @Override
    public void onClick(View v) {
        task.owner.dialog.dismissWithAnimation();
        task.owner.launcher.getLauncherUi().setChangingTheme(false);
    }
}
