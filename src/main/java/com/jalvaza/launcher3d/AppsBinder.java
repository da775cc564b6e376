/*
 * Runnable that hands a list of apps to the callbacks and logs how long the bind took. The
 * replaceApps flag chooses between a full replacement and an update.
 */
package com.jalvaza.launcher3d;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;

class AppsBinder implements Runnable {
  final ArrayList apps;
  final Callbacks callbacks;
  final LoaderTask model;
  final boolean replaceApps;

  AppsBinder(LoaderTask model, Callbacks callbacks, boolean replaceApps,
      ArrayList apps) {
    this.model = model;
    this.callbacks = callbacks;
    this.replaceApps = replaceApps;
    this.apps = apps;
  }

  /**
   * Unlike the other binders here, it checks the stored callbacks only for null and does not
   * consult the loader task.
   */
  @Override
  public void run() {
    long t = SystemClock.uptimeMillis();
    if (callbacks != null) {
      // When true, the whole app list is replaced; when false, only the given apps are passed as
      // updated.
      if (replaceApps)
        callbacks.bindAllApps(apps);
      else {
        callbacks.bindAppsUpdated(apps);
      }
      Log.d("Launcher.Model",
          new StringBuilder().append("bound ").append(replaceApps)
              .append(" ").append(apps.size()).append(" apps in ")
              .append(SystemClock.uptimeMillis() - t).append("ms").toString());
    }
    else
      Log.i("Launcher.Model", "not binding apps: no Launcher activity");
  }
}
