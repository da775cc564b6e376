package com.jalvaza.launcher3d.ui;

import android.content.Intent;

import com.jalvaza.launcher3d.settings.OneKeyChangeThemeSettingsActivity;

/**
 * No theme source is chosen for one-key theme change yet: opens the screen to choose one.
 */
class ThemeChoiceDialogRunnable implements Runnable {
    final WorkspaceLayer layer;

    ThemeChoiceDialogRunnable(WorkspaceLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        layer.launcher.startActivity(new Intent(layer.launcher, OneKeyChangeThemeSettingsActivity.class));
    }
}
