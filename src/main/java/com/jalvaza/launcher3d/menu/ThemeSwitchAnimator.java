/*
 * Moves the selection from one preview cell to another, started by ThemePreviewView.animateSelect.
 * The new cell grows from scale 1 to 1.3 while the old one, when present, shrinks from 1.3 to 1;
 * at value 0.5 both sit at 1.15. The owner's selectedCell is switched at start, so the next select
 * shrinks this cell.
 */
package com.jalvaza.launcher3d.menu;

import com.jalvaza.opengles2.animation.AnimationAdapter;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.ui.GLView;

class ThemeSwitchAnimator extends AnimationAdapter {
	final GLView newCell;
	final GLView oldCell;
	final ThemePreviewView owner;
	
	
	ThemeSwitchAnimator(ThemePreviewView owner, GLView newCell, GLView oldCell) {
		this.owner = owner;
		this.newCell = newCell;
		this.oldCell = oldCell;
	}

	@Override
	public void onAnimationUpdate(float value) {
		newCell.setScaleX(1+0.3f*value);
		newCell.setScaleY(1+0.3f*value);
		newCell.markTransformDirty();
		if(oldCell!=null) {
			oldCell.setScaleX(1+(1-value)*0.3f);
			oldCell.setScaleY(1+(1-value)*0.3f);
			oldCell.markTransformDirty();
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Pivot at the top centre, so cells grow downward and outward from their top edge.
		newCell.setPivotX(newCell.getWorldWidth()*0.5f);
		newCell.setPivotY(0);
		
		if(oldCell!=null) {
			oldCell.setPivotX(oldCell.getWorldWidth()*0.5f);
			oldCell.setPivotY(0);
		}

		owner.selectedCell = newCell;
	}
}
