/*
 * Pushes a view three world units along Y per page of offset in either direction, with a centred X
 * pivot.
 */
package com.jalvaza.launcher3d.view.effect;

import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

public class DepthEffect implements ItemEffect {

	@Override
	public void apply(GLView view, float offset) {
		float width = MeasureSpec.toWorldUnits(view.getMeasuredWidth());

		view.setTranslateY(3*Math.abs(offset));
		view.setPivotX(width*0.5f);
	}

}
