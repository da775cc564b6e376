/*
 * Listener for the animation DockCube runs at scroll start, raising rotateToFace from 0 to 1 on
 * the face captured when it began and notifying the launcher on every update. At the end a
 * disabled cube is set to progress 1, while an enabled one keeps the last value the updates set.
 */
package com.jalvaza.launcher3d.view.dock;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

class DockRotateListener extends AnimationAdapter {

	final DockCube cube;
	final int index;

	DockRotateListener(DockCube cube, int index) {
		this.cube = cube;
		this.index = index;
	}

	@Override
	public void onAnimationUpdate(float progress) {
		cube.animating = true;
		// Uses the page captured at scroll start, not the page the scroll may be moving to.
		cube.rotateToFace(index, progress);
		
		Launcher.getInstance().notifyEvent(12601);
		cube.invalidate();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		cube.animating = false;
		if (!cube.isEnabled()) {
			cube.rotateToFace(cube.getPage(), 1);
		}
	}

	@Override
	public void onAnimationCancel(Animation animation) {

	}
}
