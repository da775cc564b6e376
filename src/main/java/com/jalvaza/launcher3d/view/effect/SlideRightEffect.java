/*
 * Moves a view +3 along Y per unit of offset, opposite to SlideLeftEffect, with the same -60
 * degree turn about its centre.
 */
package com.jalvaza.launcher3d.view.effect;

import com.jalvaza.common.util.RandomUtils;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

public class SlideRightEffect implements ItemEffect {
	
	private float angle = -RandomUtils.toRadians(60f);

	@Override
	public void apply(GLView view, float offset) {
		float width = MeasureSpec.toWorldUnits(view.getMeasuredWidth());

		view.setTranslateY(3*offset);
		view.setPivotX(width*0.5f);
		view.setRotationY(angle*offset);
	}

}
