/*
 * Tween step for theme preview cells: each step writes the tweened value to both scale axes, then
 * marks the transform dirty and redraws the cell.
 */
package com.jalvaza.launcher3d.menu;

import com.jalvaza.launcher3d.util.TweenStep;
import com.jalvaza.opengles2.ui.GLView;

class CellScaleCallback implements TweenStep {
	final ThemePreviewView owner;
	
	CellScaleCallback(ThemePreviewView owner) {
		this.owner = owner;
	}

	@Override
	public void applyStep(GLView target, float value) {
		target.setScaleX(value);
		target.setScaleY(value);
		target.markTransformDirty();
		target.invalidate();
	}
}
