package com.jalvaza.launcher3d.ui;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;

/**
 * Slides the screen preview dock up while the home dock goes away, or back when reversed.
 */
class PreviewAnimationListener implements AnimationListener {
    final WorkspaceLayer layer;
    final boolean reverse;

    PreviewAnimationListener(WorkspaceLayer layer, boolean reverse) {
        this.layer = layer;
        this.reverse = reverse;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        layer.dockPanel.setVisibility(0);
    }

    @Override
    public void onAnimationUpdate(float progress) {
        float shown = reverse ? 1.0F - progress : progress;
        layer.dockPanel.setOffset(shown);
        layer.workspaceMask.applyScrollProgress(1.0F - shown);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (reverse) {
            layer.dockPanel.setVisibility(2);
            layer.dockPanel.onHidden();
        }
    }
}
