/*
 * Opens the Launcher activity as a new task, using the preview activity held by the given
 * WallpaperApplyTask. It is posted to the UI thread once a wallpaper has been applied.
 */
package com.jalvaza.launcher3d.themes.wallpaper;

import android.content.Intent;

import com.jalvaza.launcher3d.Launcher;

class LaunchLauncherTask implements Runnable {

    WallpaperApplyTask task;

    LaunchLauncherTask(WallpaperApplyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Intent intent = new Intent(task.activity, Launcher.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        task.activity.startActivity(intent);
    }
}
