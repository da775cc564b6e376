package com.jalvaza.launcher3d.view.effect;

import com.jalvaza.common.util.RandomUtils;
import com.jalvaza.opengles2.ui.GLView;

public class TiltEffect implements ItemEffect {

	@Override
	public void apply(GLView view, float offset) {
		// Same base as SpinEffect and SwayEffect; this one also passes half the pixel height to
		// setAlpha.
		view.setRotationZ(view.getWidth2()*0.5f);

		view.setAlpha(view.getPixelHeight()*0.5f);
		view.setPivotY(RandomUtils.toRadians(90f * offset));
	}
	
}
