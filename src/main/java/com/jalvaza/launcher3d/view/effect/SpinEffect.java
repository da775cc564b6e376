package com.jalvaza.launcher3d.view.effect;

import com.jalvaza.common.util.RandomUtils;
import com.jalvaza.opengles2.ui.GLView;

public class SpinEffect implements ItemEffect {

	@Override
	public void apply(GLView view, float offset) {
		// Only a scaled width goes to setPivotX, same as SwayEffect; the spin itself comes from
		// offset.
		view.setPivotX(view.getWorldWidth()*0.5f);

		view.setRotationY(-RandomUtils.toRadians(360f) * offset);
	}
  
}
