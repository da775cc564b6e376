/*
 * Animation listener that shrinks the workspace's highlighted icon back to normal size. Its scale
 * is 1 + 0.2 × (1 - progress), which goes from 1.2 at progress 0 to 1.0 at progress 1. The start,
 * end and repeat callbacks do nothing.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;

class ScaleAnimationListener implements AnimationListener {
    final Workspace workspace;
    
    ScaleAnimationListener(Workspace oWorkspace) {
		workspace = oWorkspace;
	}
    @Override
    public void onAnimationUpdate(float progress) {
		progress = 1f - progress;
		workspace.highlightedIcon.setScaleX(1.0f + 0.2f * progress);
		workspace.highlightedIcon.setScaleY(1.0f + 0.2f * progress);
		workspace.highlightedIcon.markTransformDirty();
		workspace.highlightedIcon.invalidate();
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
