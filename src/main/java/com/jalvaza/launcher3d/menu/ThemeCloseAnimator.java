/*
 * Listener for the animation posted by ThemePreviewView.animateClose. It clips the owner to the
 * bounds while running and feeds 1 - value to setOffsetProgress, sliding the grid back to an
 * offset of -1. At the end it sets visibility 2 and removes the clip.
 */
package com.jalvaza.launcher3d.menu;

import android.graphics.Rect;

import com.jalvaza.opengles2.animation.AnimationAdapter;
import com.jalvaza.opengles2.animation.Animation;

class ThemeCloseAnimator extends AnimationAdapter {
	final Rect bounds;
	final ThemePreviewView owner;
	
	ThemeCloseAnimator(ThemePreviewView owner, Rect bounds) {
		this.owner = owner;
		this.bounds = bounds;
	}

	@Override
	public void onAnimationUpdate(float value) {
		owner.setOffsetProgress(1-value);
		owner.invalidate();
	}

	@Override
	public void onAnimationStart(Animation animation) {
		owner.setClipRect(bounds);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.setVisibility(2);
		owner.clearClipRect();
		owner.invalidate();
	}
}
