/*
 * Listener for the animation posted by ThemePreviewView.animateOpen. At start it sets visibility 1
 * on the current page's children and on the owner, and clips to the bounds. Each update passes the
 * value straight to setOffsetProgress. At the end it sets visibility 0, drops the clip and starts
 * the cell scale tween through scaleCurrentRow.
 */
package com.jalvaza.launcher3d.menu;

import android.graphics.Rect;

import com.jalvaza.opengles2.animation.AnimationAdapter;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.ui.GLView;

class ThemeOpenAnimator extends AnimationAdapter {
	final Rect bounds;
	final ThemePreviewView owner;
	
	ThemeOpenAnimator(ThemePreviewView owner, Rect bounds2) {
		this.owner = owner;
		this.bounds = bounds2;
	}

	@Override
	public void onAnimationUpdate(float value) {
		owner.setOffsetProgress(value);
		owner.invalidate();
	}

	@Override
	public void onAnimationStart(Animation animation) {
		int size = owner.getCount();
		for(int i=0;i<size;i++) {
			// Page of child i by integer division, e.g. with pageSize2 8, index 9 is on page 1.
			int page = i/owner.pageSize2;
			if(page == owner.currentPage) {
				GLView child = owner.getItem(i);
				child.setVisibility(1);
			}
		}
		owner.setVisibility(1);
		owner.setClipRect(bounds);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.setVisibility(0);
		owner.clearClipRect();
		owner.invalidate();
		owner.scaleCurrentRow();
	}
}
