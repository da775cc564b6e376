/*
 * Drives the closing animation of the drag guide view, shrinking it from full scale to zero. At
 * the end it hides the view, clears its closing flag, recenters its lines and runs the optional
 * end action.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

class DragFadeListener extends AnimationAdapter {
	final DragView2 owner;
	final Runnable endAction;

	DragFadeListener(DragView2 owner, Runnable endAction) {
		this.owner = owner;
		this.endAction = endAction;
	}

	public void onAnimationUpdate(float change) {
		owner.setScaleX(1 - change);
		owner.setScaleY(1 - change);
		owner.markTransformDirty();
		owner.getRoot().requestRender();
	}

	@Override
	public void onAnimationEnd(Animation p1) {
		owner.closing = false;
		owner.setVisibility(2);
		owner.reset();
		if (endAction != null) {
			endAction.run();
		}
	}

}
