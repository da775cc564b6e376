/*
 * Turns a view about its horizontal centre by -30 degrees around Y per unit of offset.
 */
package com.jalvaza.launcher3d.view.effect;

import com.jalvaza.common.util.RandomUtils;
import com.jalvaza.opengles2.ui.GLView;

public class SwayEffect implements ItemEffect {

	@Override
	public void apply(GLView view, float offset) {
		view.setPivotX(view.getWorldWidth() * 0.5f);
		
		view.setRotationY(-RandomUtils.toRadians(30f) * offset);
	}

}
