/*
 * Slides a view left by its own width per unit of offset while turning it about Y around its
 * centre by -120 degrees per unit.
 */
package com.jalvaza.launcher3d.view.effect;

import com.jalvaza.common.util.RandomUtils;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

public class RollEffect implements ItemEffect {
	private float angle = -RandomUtils.toRadians(120f);

	@Override
	public void apply(GLView view, float offset) {
		float width = MeasureSpec.toWorldUnits(view.getMeasuredWidth());

		view.setTranslateX(-width * offset);
		view.setPivotX(width * 0.5f);
		view.setRotationY(angle*offset);
	}

}
