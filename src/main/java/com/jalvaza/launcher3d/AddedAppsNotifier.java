/*
 * Delivers newly installed apps to the UI as a Runnable posted by PackageChangeTask. It delivers
 * them only if the callbacks captured when the task ran are still the model's current callbacks.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.appinfo.AppInfo;

import java.util.ArrayList;

class AddedAppsNotifier implements Runnable {
  final Callbacks callbacks;
  final ArrayList<AppInfo> apps;
  final PackageChangeTask task;

  AddedAppsNotifier(PackageChangeTask task, Callbacks callbacks,
      ArrayList<AppInfo> apps) {
    this.task = task;
    this.callbacks = callbacks;
    this.apps = apps;
  }

  @Override
  public void run() {
    // The model's callbacks are read again at run time because the post may run after the
    // Launcher's callbacks have been replaced or released.
    Callbacks cbk = task.model.callbacks != null ? (Callbacks) task.model.callbacks
        .get()
        : null;

    // A stale or missing receiver drops the list instead of binding it.
    if ((callbacks != cbk) || (cbk == null))
      return;

    callbacks.bindAppsInstalled(apps);
  }
}
