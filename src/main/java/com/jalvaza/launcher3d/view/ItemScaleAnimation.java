/*
 * Scales one item view about its centre, using the animation progress directly as the scale on
 * both axes.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;
import com.jalvaza.opengles2.ui.GLView;

class ItemScaleAnimation implements AnimationListener {
	final Workspace workspace;
	final GLView itemView;

	ItemScaleAnimation(Workspace workspace, GLView itemView) {
		this.workspace = workspace;
		this.itemView = itemView;
	}
	
	@Override
	public void onAnimationUpdate(float progress) {
		// The pivot is recomputed every frame from the world size; progress 0.5 draws the view at
		// half size, centred where the full view sits.
		itemView.setPivotX(itemView.getWorldWidth() * 0.5f);
		itemView.setPivotY(itemView.getWorldHeight() * 0.5f);
		
		itemView.setScaleX(progress);
		itemView.setScaleY(progress);
		
		itemView.markTransformDirty();
		
		itemView.invalidate();
	}

	@Override
	public void onAnimationStart(Animation a) {
	}

	@Override
	public void onAnimationEnd(Animation a) {
	}

	@Override
	public void onAnimationRepeat(Animation a) {
	}
}
