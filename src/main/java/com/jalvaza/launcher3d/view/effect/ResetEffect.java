/*
 * Centres the X pivot and clears the Y rotation, ignoring offset.
 */
package com.jalvaza.launcher3d.view.effect;

import com.jalvaza.opengles2.ui.GLView;

public class ResetEffect implements ItemEffect {

	@Override
	public void apply(GLView view, float offset) {
		view.setPivotX(view.getWorldWidth()*0.5f);
		view.setRotationY(0);
	}
	
}
