/*
 * Moves the dots of a PageIndicator2 toward one shared target point during an animation. At start
 * it adds one random arc point per dot to the list the caller passes in. Each update moves every
 * dot from its point toward the target and shrinks it, with each later dot starting stepDelay
 * later. On repeat the dots are hidden again and their start points are drawn again. On end the
 * animation is finished.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;
import com.jalvaza.opengles2.ui.GLView;

import java.util.List;

class IndicatorAnimationCallback implements AnimationListener {

	final PageIndicator2 indicator;
	final float stepDelay;
	final float targetX;
	final float targetY;
	/**
	 * Indexed by dot number, so it needs at least dots.length entries before the first update;
	 * onAnimationStart adds them.
	 */
	final List dotPositions;

	IndicatorAnimationCallback(PageIndicator2 indicator, float stepDelay, float x, float y, List dotPositions) {
		this.indicator = indicator;
		this.stepDelay = stepDelay;
		this.targetX = x;
		this.targetY = y;
		this.dotPositions = dotPositions;
	}

	@Override
	public void onAnimationUpdate(float percent) {
		for (int i = 0; i < indicator.dots.length; ++i) {
			// Progress for dot i, clamped to 0..1 below. With stepDelay 0.1, i=3 and percent 0.35,
			// the value is 0.35 > 0.4 false, then (0.35 − 0.3) · 4 = 0.2: scale 0.8 and 20% of the
			// way to the target.
			final float delta;
			if (percent < 0.1f) {
				delta = Math.max(0, percent - i * stepDelay) * 2;
			} else {
				if (percent > 0.1f + i * stepDelay) {
					delta = 1;
				} else {
					if (percent - i * stepDelay > 0) {
						delta = (percent - i * stepDelay) * (i + 1);
					} else {
						delta = 0;
					}
				}
			}
			if (i == 0) {
				System.out.println("onclick view --- >" + percent + " " + delta + " " + stepDelay + " " + targetX + " "
						+ targetY);
			}
			float localPercent = 0;
			if (delta > 1) {
				localPercent = 1;
			} else if (delta < 0) {
				localPercent = 0;
			} else {
				localPercent = delta;
			}
			GLView dot = indicator.dots[i];
			// A dot becomes visible only once it has started moving.
			if (localPercent > 0) {
				if (!dot.isVisible2()) {
					dot.setVisibility(0);
				}
			}

			float[] pos = (float[]) dotPositions.get(i);
			dot.setRotationX(dot.getWorldWidth() * 0.5f);
			dot.setPivotY(dot.getWorldHeight() * 0.5f);

			dot.setScaleX(1 - localPercent);
			dot.setScaleY(1 - localPercent);
			dot.setLocalPosition(pos[0] + (targetX - pos[0]) * localPercent,
					pos[1] + (targetY - pos[1]) * localPercent, 0);
			dot.markTransformDirty();
			dot.invalidate();
		}
	}

	/**
	 * 更新小图标的位置
	 */
	@Override
	public void onAnimationStart(Animation animation) {
		// Each dot gets its own random point, because computeArcPosition draws a new one on each
		// call.
		for (int j = 0; j < indicator.dots.length; ++j) {
			float[] pos = indicator.computeArcPosition(targetX, targetY);
			dotPositions.add(pos);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		dotPositions.clear();
		for (int j = 0; j < indicator.dots.length; ++j) {
			indicator.dots[j].setVisibility(2);
			float[] pos = indicator.computeArcPosition(targetX, targetY);
			dotPositions.add(pos);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		animation.finish();
	}

}
