package com.jalvaza.launcher3d.ui;

import android.content.res.Resources;

import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.themes.ThemeManager;

/**
 * Applies a theme read from a .brt/.apk file and remembers the file as the current theme.
 */
class ThemeFileApplyTask implements Runnable {
    final WorkspaceLayer layer;
    final String filePath;
    final String themePackage;
    final Resources resources;

    ThemeFileApplyTask(WorkspaceLayer layer, String filePath, String themePackage, Resources resources) {
        this.layer = layer;
        this.filePath = filePath;
        this.themePackage = themePackage;
        this.resources = resources;
    }

    @Override
    public void run() {
        LauncherPrefs.setCurrentThemeFile(layer.launcher, filePath);
        ThemeManager.applyTheme(themePackage, resources);
    }
}
