/*
 * Sets a view's properties for one animation progress value.
 */
package com.jalvaza.launcher3d.util;

import com.jalvaza.opengles2.ui.GLView;

public interface TweenStep {
	public void applyStep(GLView target, float progress);
}
