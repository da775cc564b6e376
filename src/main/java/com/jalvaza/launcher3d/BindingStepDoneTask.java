/*
 * Marks a binding step as done and wakes a thread waiting on the loader task's monitor.
 */
package com.jalvaza.launcher3d;

import android.util.Log;

class BindingStepDoneTask implements Runnable {
  final LoaderTask model;

  BindingStepDoneTask(LoaderTask model) {
    this.model = model;
  }

  @Override
  public void run() {
    synchronized (model) {
      // The flag is set inside the lock so that the woken waiter sees true; notify wakes only one
      // waiter.
      model.bindDone = true;
      Log.d("Launcher.Model", "done with previous binding step");
      model.notify();
    }
  }
}
