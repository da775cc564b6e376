/*
 * Tells the callbacks that apps are bound.
 */
package com.jalvaza.launcher3d;

class BindingFinishTask implements Runnable {
  final Callbacks callbacks;
  final LoaderTask model;

  BindingFinishTask(LoaderTask model, Callbacks callbacks) {
    this.model = model;
    this.callbacks = callbacks;
  }

  @Override
  public void run() {
    // Whether a receiver exists is decided by the loader task; null means nothing happens.
    Callbacks cb = model.getCallbacks(callbacks);
    if (cb != null)
      cb.onAppsBound();
  }
}
