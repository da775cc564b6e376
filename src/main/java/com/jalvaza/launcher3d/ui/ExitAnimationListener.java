/*
 * Mirrors the enter listener: the mask starts clear and visible, and its dim alpha then follows
 * progress. No end step is defined here, so nothing in this class hides the mask.
 */
package com.jalvaza.launcher3d.ui;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;

/**
 * Takes the home layer out: the dimming mask fades in over it.
 */
class ExitAnimationListener implements AnimationListener {
    final WorkspaceLayer layer;

    ExitAnimationListener(WorkspaceLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Alpha is reset before the mask is made visible, so no leftover dimming shows on the
        // first frame.
        layer.mask.setDimAlpha(0.0F);
        layer.mask.setVisible();
    }

    @Override
    public void onAnimationUpdate(float progress) {
        layer.mask.setDimAlpha(progress);
    }
}
