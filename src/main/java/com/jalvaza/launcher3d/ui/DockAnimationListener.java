/*
 * Maps animation progress onto the workspace mask's scroll progress, inverted unless reverse is
 * set.
 */
package com.jalvaza.launcher3d.ui;

import com.jalvaza.opengles2.animation.AnimationListener;

/**
 * Moves the home dock in (progress 0 shows it), or out again when reversed.
 */
class DockAnimationListener implements AnimationListener {
    final WorkspaceLayer layer;
    final boolean reverse;

    DockAnimationListener(WorkspaceLayer layer, boolean reverse) {
        this.layer = layer;
        this.reverse = reverse;
    }

    @Override
    public void onAnimationUpdate(float progress) {
        // For example, progress 0.25 gives 0.75 forward and 0.25 when reversed.
        layer.workspaceMask.applyScrollProgress(reverse ? progress : 1.0F - progress);
    }
}
