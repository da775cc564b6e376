/*
 * Drives the menu's close animation: as progress goes from 0 to 1 it shrinks the menu and fades
 * the dim mask. At the end it hides the menu, removes the menu's back-key ready check, runs the
 * caller's finish action and refreshes the mask.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;

class MenuCloseAnimListener implements AnimationListener{
	final NewAppMenuView menu;
	final Runnable finishAction;
	MenuCloseAnimListener(NewAppMenuView menu,Runnable r) {
		this.menu = menu;
		finishAction = r;
	}
	@Override
	public void onAnimationUpdate(float progress) {
		
			menu.setScaleX(1.0f - progress);
			menu.setScaleY(1.0f - progress);
			menu.markTransformDirty();
			menu.launcher.getMask().setDimAlpha(1-progress);
			menu.invalidate();
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		menu.opened = false;
		menu.setVisibility(2);
		menu.launcher.getLauncher().removeReadyCheck(menu.backListener);
		if(finishAction !=null) {
			finishAction.run();
		}
		menu.launcher.refreshMask();
	}
	@Override
	public void onAnimationCancel(Animation animation) {
		menu.opened = false;
	}

}
