/*
 * Drives a DragView collapse animation. Each update collapses its items by the fraction and
 * invalidates. hasChild stays true from start to end, and the end applies visibility 1 and commits
 * the transform.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

class FolderAnimationListener extends AnimationAdapter{
	final DragView owner;
	final boolean refreshOnEnd;
	FolderAnimationListener(DragView owner,boolean refreshOnEnd){
		this.owner=owner;
		this.refreshOnEnd=refreshOnEnd;
	}
	@Override
	public void onAnimationUpdate(float fraction) {
		owner.collapseItems(fraction);
		owner.invalidate();
	}
	@Override
	public void onAnimationStart(Animation animation) {
		owner.hasChild=true;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		owner.setVisibility(1);
		if(refreshOnEnd){
			owner.owner.getLauncher().getScreenLayout().getCurrentScreen();
		}
		owner.commitTransform();
		owner.hasChild=false;
	}
}
