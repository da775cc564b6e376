/*
 * Callbacks that widget views receive for resume, pause and offset changes.
 */
package com.jalvaza.launcher3d.widget;

public abstract interface WidgetLifecycle
{
  public abstract void onResume();

  public abstract void onPause();

  public abstract void onOffsetChanged(float paramFloat);
}
