package com.jalvaza.launcher3d.t9search;

import com.jalvaza.launcher3d.view.ImageView2;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;

class RotateAnimListener implements AnimationListener {
	final T9SearchPanel panel;
	final ImageView2 view;

	RotateAnimListener(T9SearchPanel panel, ImageView2 view) {
		this.panel = panel;
		this.view = view;
	}

	@Override
	public void onAnimationUpdate(float elapsed) {
		// Sets the X rotation according to progress, reaching minus 2π when elapsed is 1.
		view.setRotationX(-6.2831855f * elapsed);
		view.markTransformDirty();
		view.invalidate();
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// The Y pivot is half of the view's height.
		float a = view.getWorldHeight();
		view.setPivotY(a * 0.5f);
	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationCancel(Animation animation) {

	}
}
