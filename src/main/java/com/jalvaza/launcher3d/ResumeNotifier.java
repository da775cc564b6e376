/*
 * Signals the start of binding to the receiver chosen by the loader task.
 */
package com.jalvaza.launcher3d;

class ResumeNotifier implements Runnable {
  final Callbacks callbacks;
  final LoaderTask model;

  ResumeNotifier(LoaderTask model, Callbacks callbacks) {
    this.model = model;
    this.callbacks = callbacks;
  }

  @Override
  public void run() {
    Callbacks cb = model.getCallbacks(callbacks);
    if (cb != null)
      cb.onBindingStarted();
  }
}
