package com.jalvaza.launcher3d.ui;

import android.content.res.Resources;

import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.themes.ThemeManager;

/**
 * Applies the theme of an installed package; no theme file is current then.
 */
class ThemePackageApplyTask implements Runnable {
    final WorkspaceLayer layer;
    final String packageName;
    final Resources resources;

    ThemePackageApplyTask(WorkspaceLayer layer, String packageName, Resources resources) {
        this.layer = layer;
        this.packageName = packageName;
        this.resources = resources;
    }

    @Override
    public void run() {
        LauncherPrefs.setCurrentThemeFile(layer.launcher, null);
        ThemeManager.applyTheme(packageName, resources);
    }
}
