/*
 * On start, sets the workspace's visibility and shows the mask. Each update sets the mask's dim
 * alpha to 1 minus progress, and the end hides the mask.
 */
package com.jalvaza.launcher3d.ui;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;

/**
 * Brings the home layer in: the dimming mask fades from full to nothing.
 */
class EnterAnimationListener implements AnimationListener {
    final WorkspaceLayer layer;

    EnterAnimationListener(WorkspaceLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        layer.workspace.setVisibility(0);
        layer.showMask();
    }

    @Override
    public void onAnimationUpdate(float progress) {
        // For example, progress 0.3 gives alpha 0.7; at 1 the mask is clear just before the end
        // hides it.
        layer.mask.setDimAlpha(1.0F - progress);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layer.hideMask();
    }
}
