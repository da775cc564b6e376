/*
 * A Runnable that applyThemeIcons posts for one entry of the apps list whose icon is ready. On the
 * handler's thread it re-renders that icon for the captured theme, asks the render engine to
 * redraw, and logs the time elapsed since the shared start. Exceptions are printed and swallowed,
 * so only this item's update is lost.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;

class ThemeIconTask2 implements Runnable {
    final AppLauncher appLauncher;
    final AppInfo item;
    final AppIconMapper mapper;
    final String themePackage;
    final long startTime;

    ThemeIconTask2(AppLauncher appLauncher, AppInfo item, AppIconMapper mapper, String themePackage, long startTime) {
        this.appLauncher = appLauncher;
        this.item = item;
        this.mapper = mapper;
        this.themePackage = themePackage;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        try {
            appLauncher.updateThemeIcon(item, mapper, themePackage);
            Launcher.getInstance().getRenderEngine().requestRender();
            DebugLog.log("apply theme timee 2 --- >" + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
