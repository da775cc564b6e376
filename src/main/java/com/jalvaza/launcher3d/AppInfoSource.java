/*
 * A single getter that hands out the current list of installed apps.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.appinfo.AppInfo;

import java.util.ArrayList;

/**
 * Source of the installed apps list (LauncherModel), read by the "add apps" dialog.
 */
public interface AppInfoSource {
    ArrayList<AppInfo> getAppInfos();
}
