/*
 * A Runnable that applyThemeIcons posts for one desktop item, which may be an app, a shortcut or a
 * folder. On the handler's thread it runs updateThemeIcon for the captured theme, requests a
 * redraw, and logs the elapsed milliseconds. Exceptions are printed and swallowed, so only this
 * item is affected.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;

class ThemeIconTask3 implements Runnable {
    final AppLauncher appLauncher;
    final ItemInfo item;
    final AppIconMapper mapper;
    final String themePackage;
    final long startTime;

    ThemeIconTask3(AppLauncher appLauncher, ItemInfo item, AppIconMapper mapper, String themePackage, long startTime) {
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
            DebugLog.log("apply theme timee 3 --- >" + (System.currentTimeMillis() - startTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
