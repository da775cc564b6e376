/*
 * Folds the pages around the captured page during the animation, then deletes that screen and
 * clears the active flag that onAddScreenDenied set.
 */
package com.jalvaza.launcher3d.menu;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

class RemovePageListener extends AnimationAdapter {
	final CubeTransition owner;
	final int pageIndex;
	RemovePageListener(CubeTransition owner, int pageIndex) {
		this.owner = owner;
		this.pageIndex = pageIndex;
	}
	@Override
	public void onAnimationUpdate(float f) {
		owner.layoutCollapse(pageIndex, f);
		owner.view.invalidate();
	}

	
	@Override
	public void onAnimationEnd(Animation animation) {
		owner.view.deleteScreenLayout(pageIndex);
		owner.setActive(false);
	}

}
