/*
 * Page indicator with fixed dot size 0.15 and spacing 0.015, whose height comes from the scale
 * given at construction rather than from the height spec.
 */
package com.jalvaza.launcher3d.menu;

import com.jalvaza.launcher3d.view.PageIndicator;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

public class ScaledItem extends PageIndicator {
	  private float scale;

	  public ScaledItem(Texture texture, Texture texture1, float scale)
	  {
	    super(texture, texture1);
	    this.scale = scale;
	    setDotMetrics(0.15F, 0.015F);
	  }

	  /**
	   * Ignores its arguments, so the constructor and every caller get the same fixed metrics.
	   */
	  @Override
	  public void setDotMetrics(float size, float spacing)
	  {
	    super.setDotMetrics(0.15F, 0.015F);
	  }

	  @Override
	  protected void onMeasure(int widthSpec, int heightSpec, int depthSpec)
	  {
	    int width = MeasureSpec.getSize(widthSpec);
	    // scale is converted by MeasureSpec.toPixels; heightSpec only reaches layoutChildren.
	    int height = MeasureSpec.toPixels(scale);
	    layoutChildren(widthSpec, heightSpec, depthSpec);
	    setMeasuredSize(width, height, 0);
	    // Restarts only when the measured width or height changed.
	    if(lastMeasuredWidth != width || lastMeasuredHeight != height)
	    {
	      lastMeasuredWidth = width;
	      lastMeasuredHeight = height;
	      onStart();
	    }
	  }
	}
