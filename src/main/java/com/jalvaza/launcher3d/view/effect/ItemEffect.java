/*
 * Sets transform properties of one view from its page offset.
 */
package com.jalvaza.launcher3d.view.effect;

import com.jalvaza.opengles2.ui.GLView;

public interface ItemEffect {
	
	public void apply(GLView view, float offset);
}
