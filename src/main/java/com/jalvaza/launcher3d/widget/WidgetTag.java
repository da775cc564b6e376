/*
 * Per-widget data kept as a host view's tag: measure specs, laid-out size, provider, and the
 * texture its bitmap is drawn into.
 */
package com.jalvaza.launcher3d.widget;

import android.content.ComponentName;

import com.jalvaza.opengles2.Texture;

public class WidgetTag
{
  public int widthSpec;
  public int heightSpec;
  public int width;
  public int height;
  public ComponentName provider;
  public Texture texture;

  @Override
  public String toString()
  {
    return "provider=" + this.provider;
  }
}
