package com.jalvaza.launcher3d.view.effect;

import com.jalvaza.common.util.RandomUtils;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

public class WaveEffect implements ItemEffect {
	
	/**
	 * Computed once per instance; the same applies to the other effects' fields.
	 */
	private float angle = -RandomUtils.toRadians(150f);

	@Override
	public void apply(GLView view, float offset) {
		// Only the height goes to setPivotY; offset drives setRotationX alone.
		view.setPivotY(MeasureSpec.toWorldUnits(view.getMeasuredHeight()) * 0.8f);
		view.setRotationX(angle * offset);
	}

}
