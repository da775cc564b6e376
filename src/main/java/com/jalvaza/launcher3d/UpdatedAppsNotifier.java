/*
 * Posted by PackageChangeTask with the removed apps, and binds them as removals.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.appinfo.AppInfo;

import java.util.ArrayList;

class UpdatedAppsNotifier implements Runnable {
  final Callbacks callbacks;
  final ArrayList<AppInfo> apps;
  final PackageChangeTask task;

  UpdatedAppsNotifier(PackageChangeTask task, Callbacks callbacks,
      ArrayList<AppInfo> apps) {
    this.task = task;
    this.callbacks = callbacks;
    this.apps = apps;
  }

  @Override
  public void run() {
    Callbacks cbk = task.model.callbacks != null ? (Callbacks) task.model.callbacks
        .get()
        : null;

    if ((callbacks != cbk) || (cbk == null))
      return;

    // Reached only when the captured callbacks match the model's current ones.
    callbacks.bindAppsRemoved(apps);
  }
}
