/*
 * Listener for the flip that DockCube runs at scroll end. Each update calls rotateToFace with 1 -
 * progress, fading the menu, contacts dock and faces from 1 toward 0 while the floor indicator
 * comes back. At the end it settles on progress 0 when the cube is enabled and 1 otherwise, then
 * increments the slip-dock count stored through ClickEventPrefs.
 */
package com.jalvaza.launcher3d.view.dock;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.config.ClickEventPrefs;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

class DockFlipListener extends AnimationAdapter {

	final DockCube cube;
	final int index;

	DockFlipListener(DockCube cube, int index) {
		this.cube = cube;
		this.index = index;
	}

	@Override
	public void onAnimationUpdate(float progress) {
		cube.animating = true;
		// Progress 0.25 gives rotateToFace 0.75, fixed on the face index captured when the flip
		// began.
		cube.rotateToFace(index, 1 - progress);
		cube.invalidate();
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		cube.animating = false;
		if (cube.isEnabled()) {
			cube.rotateToFace(cube.getPage(), 0);
		} else {
			cube.rotateToFace(cube.getPage(), 1);

		}

		cube.invalidate();

		Launcher launcher = cube.workspace.getLauncherView().getLauncher();
		int size = ClickEventPrefs.getSlipDock(launcher);
		ClickEventPrefs.setSlipDock(launcher, size + 1);
	}

	@Override
	public void onAnimationCancel(Animation animation) {
		// A cancelled flip resets to progress 0 whatever the enabled state.
		cube.rotateToFace(cube.getPage(), 0);
	}
}
