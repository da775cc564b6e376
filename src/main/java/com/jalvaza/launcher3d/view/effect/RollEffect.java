package com.jalvaza.launcher3d.view.effect;

import com.jalvaza.common.util.RandomUtils;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

public class RollEffect implements ItemEffect {
	private float angle = -RandomUtils.toRadians(120f);

	@Override
	public void apply(GLView view, float offset) {
		float width = MeasureSpec.toWorldUnits(view.getMeasuredWidth());

		// Shifts by one view width per page of offset.
		view.setRotationX(-width * offset);
		view.setRotationZ(width * 0.5f);
		view.setPivotY(angle*offset);
	}

}
