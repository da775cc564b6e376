/*
 * Runs the callbacks' pending work only if the loader task yields a receiver and it reports work
 * to do.
 */
package com.jalvaza.launcher3d;

class PendingWorkRunner implements Runnable {
  final LoaderTask model;
  final Callbacks callbacks;

  PendingWorkRunner(LoaderTask model, Callbacks callbacks) {
    this.model = model;
    this.callbacks = callbacks;
  }

  @Override
  public void run() {
    Callbacks cb = model.getCallbacks(callbacks);
    if ((cb != null) && (cb.hasPendingWork()))
      cb.runPendingWork();
  }
}
