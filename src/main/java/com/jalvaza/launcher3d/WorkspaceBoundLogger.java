/*
 * Logs the total workspace bind time and clears the loader task's loadingWorkspace flag.
 */
package com.jalvaza.launcher3d;

import android.os.SystemClock;
import android.util.Log;

class WorkspaceBoundLogger implements Runnable {
  final long startTime;
  final LoaderTask model;

  WorkspaceBoundLogger(LoaderTask model, long startTime) {
    this.model = model;
    this.startTime = startTime;
  }

  @Override
  public void run() {
    Log.d("Launcher.Model",
        new StringBuilder().append("bound workspace in ")
            .append(SystemClock.uptimeMillis() - startTime)
            .append("ms").toString());
    // Cleared here so the flag turns false only after this posted step runs.
    model.loadingWorkspace = false;
  }
}
