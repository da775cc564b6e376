package com.jalvaza.launcher3d.ui;

import android.content.pm.PackageManager;

import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.view.allapps2.SpriteFilter;
import com.jalvaza.opengles2.ui.GLView;

import java.util.HashSet;

/**
 * Reloads the label and icon of every desktop shortcut whose package has changed.
 */
class IconRefreshFilter implements Runnable, SpriteFilter {
    final WorkspaceLayer layer;
    final HashSet<String> packages;
    final PackageManager packageManager;

    IconRefreshFilter(WorkspaceLayer layer, HashSet<String> packages, PackageManager packageManager) {
        this.layer = layer;
        this.packages = packages;
        this.packageManager = packageManager;
    }

    @Override
    public void run() {
        layer.workspace.filterItems(this);
    }

    @Override
    public boolean accept(GLView view) {
        Object data = view.getUserData();
        if (data instanceof AppShortcutInfo) {
            AppShortcutInfo info = (AppShortcutInfo) data;
            String pkg = info.intent != null ? ItemInfo.packageNameOf(info.intent) : null;
            if (pkg != null && packages.contains(pkg)) {
                try {
                    info.title = packageManager.getApplicationLabel(
                            packageManager.getApplicationInfo(pkg, 0));
                } catch (PackageManager.NameNotFoundException e) {
                }
                LauncherModel.refreshShortcutIcon(layer.launcher, info);
            }
        }
        return false;
    }
}
