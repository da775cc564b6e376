/*
 * Turns pages up to the captured index aside frame by frame, then inserts a screen after it,
 * scrolls on to that new page and clears the owner's active flag.
 */
package com.jalvaza.launcher3d.menu;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

class MovePageListener extends AnimationAdapter {
	final CubeTransition owner;
	final int pageIndex;
	MovePageListener(CubeTransition owner,
			int pageIndex) {
		this.owner = owner;
		this.pageIndex = pageIndex;
	}
	@Override
	public void onAnimationUpdate(float f) {
		owner.layoutFade(pageIndex, f);
		owner.view.invalidate();
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		owner.view.setCurrentPage(pageIndex);
		owner.view.insertScreenLayout(pageIndex+1);
		owner.view.scrollToNext();
		owner.view.invalidate();
		owner.setActive(false);
	}
}
