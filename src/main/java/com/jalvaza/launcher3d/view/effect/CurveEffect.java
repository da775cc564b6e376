/*
 * Tilts a view about Z around a pivot at its horizontal centre and half its height below its
 * origin. The tilt is -150 degrees per unit of offset, so offset 0.5 gives -75 degrees.
 */
package com.jalvaza.launcher3d.view.effect;

import com.jalvaza.common.util.RandomUtils;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

public class CurveEffect implements ItemEffect {
	private float angle = -RandomUtils.toRadians(150f);

	@Override
	public void apply(GLView view, float offset) {
		float width = MeasureSpec.toWorldUnits(view.getMeasuredWidth());
		float height = MeasureSpec.toWorldUnits(view.getMeasuredHeight());

		view.setPivotX(width * 0.5f);

		// Negative half height goes to setPivotY; the angle drives setRotationZ.
		view.setPivotY(-height * 0.5f);

		view.setRotationZ(angle * offset);
	}

}
