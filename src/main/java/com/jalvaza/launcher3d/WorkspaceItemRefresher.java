/*
 * Binds a widget item again through bindItemAdded, exactly as WorkspaceItemNotifier does.
 */
package com.jalvaza.launcher3d;

class WorkspaceItemRefresher implements Runnable {
  final Callbacks callbacks;
  final LauncherAppWidgetInfo item;
  final LoaderTask model;

  WorkspaceItemRefresher(LoaderTask model, Callbacks callbacks,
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
