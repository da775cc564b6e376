/*
 * Applies each frame of a scale animation to one view, scaling X and Y by the animated value about
 * the view's centre. Newer platforms set pivot and scale on the view directly; when the activity
 * flags isOldSdk the same calls go through ViewHelper.
 */
package com.jalvaza.launcher3d.activity;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

class TimeAdScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final TimeAdActivity activity;
	final View view;
	TimeAdScaleUpdateListener(TimeAdActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		if (!this.activity.isOldSdk) {
			// The pivot is half the measured size; e.g. a 200 by 100 view scales about (100, 50),
			// so at 0.5 it shrinks to 100 by 50 around its middle.
			this.view.setPivotX(view.getMeasuredWidth() * 0.5f);
			this.view.setPivotY(view.getMeasuredHeight() * 0.5f);
			// The animator must produce Float values or the cast throws.
			this.view.setScaleX((Float) animation.getAnimatedValue());
			this.view.setScaleY((Float) animation.getAnimatedValue());
		} else {
			// Older platforms go through the animation library's view helper
			ViewHelper.setPivotX(view, view.getMeasuredWidth() * 0.5f);
			ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
			ViewHelper.setScaleX(view, (Float) animation.getAnimatedValue());
			ViewHelper.setScaleY(view, (Float) animation.getAnimatedValue());
		}	
	}
}
