/*
 * Binds the full app list from cache and then signals that apps are bound, timing the work.
 */
package com.jalvaza.launcher3d;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;

class AppsCacheBinder implements Runnable {
  final ArrayList apps;
  final Callbacks callbacks;
  final LoaderTask model;

  AppsCacheBinder(LoaderTask model, Callbacks callbacks, ArrayList apps) {
    this.model = model;
    this.callbacks = callbacks;
    this.apps = apps;
  }

  @Override
  public void run() {
    long t = SystemClock.uptimeMillis();
    // The loader task decides which callbacks, if any, to use; a null result skips both calls.
    Callbacks cb = model.getCallbacks(callbacks);
    if (cb != null) {
      cb.bindAllApps(apps);
      // Comes after bindAllApps so the receiver sees the finished list.
      cb.onAppsBound();
    }

    // The log line is written even when nothing was bound.
    Log.d("Launcher.Model",
        new StringBuilder().append("bound all ")
            .append(apps.size())
            .append(" apps from cache in ")
            .append(SystemClock.uptimeMillis() - t)
            .append("ms").toString());
  }
}
