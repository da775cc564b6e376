/*
 * Writes a log line before widget binding; it changes no state.
 */
package com.jalvaza.launcher3d;

import android.util.Log;

class WidgetBindingLogger implements Runnable {
  final LoaderTask model;

  WidgetBindingLogger(LoaderTask model) {
    this.model = model;
  }

  @Override
  public void run() {
    Log.d("Launcher.Model", "Going to start binding widgets soon.");
  }
}
