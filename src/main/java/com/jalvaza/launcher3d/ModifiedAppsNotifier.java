/*
 * Delivers modified apps with an animate flag, only while the captured callbacks are still
 * current.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.appinfo.AppInfo;

import java.util.ArrayList;

class ModifiedAppsNotifier implements Runnable {
  final Callbacks callbacks;
  final ArrayList<AppInfo> apps;
  final PackageChangeTask task;
  final boolean animate;

  ModifiedAppsNotifier(PackageChangeTask task, Callbacks callbacks,
      ArrayList<AppInfo> apps, boolean animate) {
    this.task = task;
    this.callbacks = callbacks;
    this.apps = apps;
    this.animate = animate;
  }

  @Override
  public void run() {
    Callbacks cbk = task.model.callbacks != null ? (Callbacks) task.model.callbacks
        .get()
        : null;

    // Returns early if the Launcher's callbacks changed or were released after the task captured
    // them.
    if ((callbacks != cbk) || (cbk == null))
      return;

    // The flag is false only when PackageChangeTask ran operation 4.
    callbacks.bindAppsModified(apps, animate);
  }
}
