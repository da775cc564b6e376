/*
 * Launches a folder shortcut's intent and records the launch. The shortcut is saved as a recent
 * item. When the intent names a component, the usage count stored for that component goes up and
 * is written back through LauncherModel.
 */
package com.jalvaza.launcher3d.view.folder;

import android.content.ComponentName;

import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.ShortcutItemInfo;

class AddShortcutRunnable implements Runnable {

    final FolderView folderView;
    final AppShortcutInfo shortcut;

    AddShortcutRunnable(FolderView folderView, AppShortcutInfo shortcut) {
        this.folderView = folderView;
        this.shortcut = shortcut;
    }
    
    @Override
    public void run() {
        folderView.workspace.getLauncher().launchIntent(shortcut.intent);
        String packageName = null;
        if(shortcut.intent.getComponent() != null) {
            packageName = shortcut.intent.getComponent().getPackageName();
        }
        ShortcutItemInfo itemInfo = new ShortcutItemInfo(shortcut);
        // The recent item is saved on every launch, including intents with no component.
        LauncherModel.saveRecentItem(folderView.workspace.getLauncher(), itemInfo);
        ComponentName component = shortcut.intent.getComponent();
        if (component != null) {
            final AppInfo appInfo = folderView.workspace.getLauncher().getLauncherModel().findAppInfo(component);
            // With no stored record for the component yet, a new one starts at usage 1, so this
            // first launch counts.
            if (null == appInfo) {
                AppInfo newAppInfo = new AppInfo();
                newAppInfo.componentName = component;
                newAppInfo.usage = 1;
                newAppInfo.title = newAppInfo.title;
                LauncherModel.saveAppInfo(folderView.workspace.getLauncher(), newAppInfo);
            } else if (appInfo != null) {
                // An existing record is counted up in place (usage 3 becomes 4) and then saved.
                appInfo.usage++;
                LauncherModel.saveAppInfo(folderView.workspace.getLauncher(), appInfo);
            }
        }
    }
}
