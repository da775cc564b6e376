/*
 * Slides a view left by its width per unit of offset. It also swings the view about Y by -100
 * degrees per unit, around a pivot three widths to the left and -3 on Z.
 */
package com.jalvaza.launcher3d.view.effect;

import com.jalvaza.common.util.RandomUtils;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

public class TurnEffect implements ItemEffect {
	private float angle = -RandomUtils.toRadians(90f);

	@Override
	public void apply(GLView view, float offset) {
		float width = MeasureSpec.toWorldUnits(view.getMeasuredWidth());

		view.setTranslateX(-width * offset);
		view.setPivotX(-width * 3);

		view.setPivotZ( -3f);

		view.setRotationY(-RandomUtils.toRadians(100f)*offset);
	}

}
