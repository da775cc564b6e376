/*
 * Binds one widget item to the receiver chosen by the loader task.
 */
package com.jalvaza.launcher3d;

class WorkspaceItemNotifier implements Runnable {
  final Callbacks callbacks;
  final LauncherAppWidgetInfo item;
  final LoaderTask model;

  WorkspaceItemNotifier(LoaderTask model, Callbacks callbacks,
      LauncherAppWidgetInfo item) {
    this.model = model;
    this.callbacks = callbacks;
    this.item = item;
  }

  @Override
  public void run() {
    Callbacks cb = model.getCallbacks(callbacks);
    if (cb != null)
      cb.bindItemAdded(item);
  }
}
