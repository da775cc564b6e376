/*
 * Binds a slice of an item list to the callbacks.
 */
package com.jalvaza.launcher3d;

import java.util.ArrayList;

class ItemRangeBinder implements Runnable {
  final ArrayList items;
  final LoaderTask model;
  final Callbacks callbacks;
  final int count;
  final int startIndex;

  ItemRangeBinder(LoaderTask model, Callbacks callbacks, ArrayList items,
      int start, int count) {
    this.model = model;
    this.callbacks = callbacks;
    this.items = items;
    this.startIndex = start;
    this.count = count;
  }

  @Override
  public void run() {
    Callbacks cb = model.getCallbacks(callbacks);
    // The end is derived as start plus count; for example, start 12 and count 6 bind indexes 12 to
    // 18.
    if (cb != null)
      cb.bindItemsRange(items, startIndex, startIndex + count);
  }
}
