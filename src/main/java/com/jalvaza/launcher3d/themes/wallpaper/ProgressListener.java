/*
 * Callback that receives a float progress value as work advances.
 */
package com.jalvaza.launcher3d.themes.wallpaper;

public abstract interface ProgressListener
{
  public abstract void onProgress(float progress);
}
