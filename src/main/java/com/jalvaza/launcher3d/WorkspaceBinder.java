/*
 * Logs the workspace bind time, then binds the items map to the receiver chosen by the loader
 * task.
 */
package com.jalvaza.launcher3d;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

class WorkspaceBinder implements Runnable {
  final Callbacks callbacks;
  final ArrayList items;
  final HashMap itemsById;
  final LoaderTask model;
  final long startTime;

  WorkspaceBinder(LoaderTask model, ArrayList items, long startTime,
      Callbacks callbacks, HashMap itemsById) {
    this.model = model;
    this.items = items;
    this.startTime = startTime;
    this.callbacks = callbacks;
    this.itemsById = itemsById;
  }

  @Override
  public void run() {
    // The time is measured from the caller's startTime, and the count comes from the list, not the
    // map.
    Log.d("Launcher.Model",
        new StringBuilder().append("bound workspace ").append(items.size())
            .append(" items in ")
            .append(SystemClock.uptimeMillis() - startTime)
            .append("ms").toString());

    Callbacks cb = model.getCallbacks(callbacks);
    // Only the id map is passed; the items list is used just for the log.
    if (cb != null)
      cb.bindWorkspaceItems(itemsById);
  }
}
