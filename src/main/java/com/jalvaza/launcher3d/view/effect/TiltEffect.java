package com.jalvaza.launcher3d.view.effect;

import com.jalvaza.common.util.RandomUtils;
import com.jalvaza.opengles2.ui.GLView;

public class TiltEffect implements ItemEffect {

	@Override
	public void apply(GLView view, float offset) {
		// Same base as SpinEffect and SwayEffect; this one also passes half the height to
		// setPivotY.
		view.setPivotX(view.getWorldWidth()*0.5f);

		view.setPivotY(view.getWorldHeight()*0.5f);
		view.setRotationY(RandomUtils.toRadians(90f * offset));
	}
	
}
