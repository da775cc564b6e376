/*
 * Tween step that scales a view on both axes: to progress when fadeIn, else to 1 minus progress.
 * Opacity is untouched, and each step marks the transform dirty and redraws.
 */
package com.jalvaza.launcher3d.util;

import com.jalvaza.opengles2.ui.GLView;

final class FadeScaleStep implements TweenStep {
	final boolean fadeIn;

	FadeScaleStep(boolean fadeIn) {
		this.fadeIn = fadeIn;
	}
	
	@Override
	public void applyStep(GLView target, float progress) {
		if (fadeIn) {
			target.setScaleX(progress);
			target.setScaleY(progress);
		} else {
			target.setScaleX(1 - progress);
			target.setScaleY(1 - progress);
		}
		target.markTransformDirty();
		target.invalidate();
	}
}
