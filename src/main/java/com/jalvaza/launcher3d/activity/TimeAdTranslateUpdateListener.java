/*
 * Moves a view by a fraction of (deltaX, deltaY) on each animation frame, either by relaying it
 * out on old platforms or by setting its translation.
 */
package com.jalvaza.launcher3d.activity;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

class TimeAdTranslateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final TimeAdActivity activity;
	final int deltaX, deltaY;
	final View view;
	final int width, height;
	/**
	 * Last applied offsets, starting at 0, so the first old-platform step is the full dx and dy.
	 */
	private int lastDx, lastDy;
	TimeAdTranslateUpdateListener(TimeAdActivity activity, int deltaX, int deltaY, View view, int width, int height) {
		this.activity = activity;
		this.deltaX = deltaX;
		this.deltaY = deltaY;
		this.view = view;
		this.width = width;
		this.height = height;
	}
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float value = (Float) animation.getAnimatedValue();
		// The cast truncates toward zero; e.g. 100 times 0.257 gives 25.
		int dx = (int) (deltaX * value);
		int dy = (int) (value * deltaY);
		// Old platforms shift the layout by the change since the last frame; e.g. deltaX 100 at
		// values 0.25 then 0.5 gives dx 25 then 50, a step of 25 each time. Newer ones set the
		// absolute translation.
		if (activity.isOldSdk) {
			int stepX = dx - lastDx, stepY = dy - lastDy;
			lastDx = dx;
			lastDy = dy;
			// width and height keep the size fixed while the box moves.
			view.layout(view.getLeft() + stepX, view.getTop() + stepY, view.getLeft() + stepX + width, view.getTop() + stepY + height);
			view.invalidate();
		} else {
			view.setTranslationX(dx);
			view.setTranslationY(dy);
			view.invalidate();
		}
	}

}
