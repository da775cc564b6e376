/*
 * Drives the scale animation of the all-apps panel on a WorkspaceLayer. Each update applies the
 * animated value to both axes, then marks the transform dirty and invalidates so the new scale is
 * drawn. When the animation starts, the layer's mask is shown. End and cancel do nothing.
 */
package com.jalvaza.launcher3d.ui;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;

class PanelAnimationListener implements AnimationListener {
    final WorkspaceLayer panel;

    PanelAnimationListener(WorkspaceLayer panel2) {
        panel = panel2;
    }

    @Override
    public void onAnimationUpdate(float scale) {
        panel.allAppsPanel.setScaleX(scale);
        panel.allAppsPanel.setScaleY(scale);
        panel.allAppsPanel.markTransformDirty();
        panel.allAppsPanel.invalidate();
    }

    @Override
    public void onAnimationStart(Animation animation) {
        panel.showMask();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationCancel(Animation animation) {
    }
}
