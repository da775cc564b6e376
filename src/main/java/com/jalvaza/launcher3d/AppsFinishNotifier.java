/*
 * Posted last by PackageChangeTask, so it runs after any added, removed or modified notifier
 * posted on the same handler.
 */
package com.jalvaza.launcher3d;

class AppsFinishNotifier implements Runnable {
  final Callbacks callbacks;
  final PackageChangeTask task;

  AppsFinishNotifier(PackageChangeTask task, Callbacks callbacks) {
    this.task = task;
    this.callbacks = callbacks;
  }

  @Override
  public void run() {
    Callbacks cbk = task.model.callbacks != null ? (Callbacks) task.model.callbacks
        .get()
        : null;

    // Runs only if the captured callbacks are still the model's current ones.
    if ((callbacks != cbk) || (cbk == null))
      return;

    callbacks.onBindingFinished();
  }
}
