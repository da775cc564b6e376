/*
 * Performs a dock menu entry's action once PostRunnable hands it to the launcher handler's thread.
 * The supported entries are camera, calculator and settings; any other id does nothing.
 */
package com.jalvaza.launcher3d;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.jalvaza.launcher3d.settings.MyLauncherSettings;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.view.dock.DockMenu;
import com.show.launcher2.R;

import java.util.List;

class DockMenuAction implements Runnable {

    final DockMenuClickListener parent;
    final int id;

    DockMenuAction(DockMenuClickListener parent, int id) {
        this.parent = parent;
        this.id = id;
    }

    @Override
    public void run() {
        switch (this.id) {
            case R.id.ll_camera_dock_menu:
                // The camera entry first looks for activities that handle image capture and uses
                // the first one found.
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

                List<ResolveInfo> list = this.parent.launcher.getPackageManager().queryIntentActivities(
                        intent, PackageManager.GET_ACTIVITIES);
                ResolveInfo info = null;
                if ((list != null) && (list.size() > 0)) {
                    info = (ResolveInfo) list.get(0);
                }
                if (info != null) {
                    try {

                        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);

                        // The resolved activity is started with an explicit MAIN intent in a new
                        // task, not with the capture intent, so no image result comes back to the
                        // launcher.
                        Intent intent2 = new Intent("android.intent.action.MAIN");
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent2.setComponent(new ComponentName(info.activityInfo.packageName,
                                info.activityInfo.name));
                        this.parent.launcher.startActivity(intent2);
                        // Returning here skips the fallback; an exception from the launch falls
                        // through to it instead.
                        return;
                    } catch (Exception e) {
                        // falls through to the fallback below
                    }
                }
                // Reached when no capture activity resolves or when the launch throws. The
                // fallback tries the DockMenu camera list and passes along a message string.
                LauncherUtils.launchFirstAvailable(this.parent.launcher, DockMenu.CAMERA_ACTIVITIES,
                        "您的手机暂时不支持快速打开相机");
                break;
            case R.id.ll_carculator_dock_menu:
                // Unlike the camera fallback, no message is passed here.
                LauncherUtils.launchFirstAvailable(this.parent.launcher, DockMenu.CALCULATOR_ACTIVITIES);
                break;
            case R.id.ll_settings_dock_menu:
                intent = new Intent(Launcher.getInstance(), MyLauncherSettings.class);
                // Launches the settings screen with request code 15 through the shared Launcher
                // instance.
                Launcher.getInstance().startActivityForResult(intent, 15);

                break;
            default:
                break;
        }
    }
}
