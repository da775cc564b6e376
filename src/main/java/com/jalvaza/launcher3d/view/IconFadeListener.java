/*
 * Animation listener that drives an icon's offset value through two dips, from 1 down to 0 and
 * back, as progress runs from 0 to 1. The icon pivots on its centre.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;

class IconFadeListener implements AnimationListener {
    final Workspace workspace;
    final AppIcon icon;

    IconFadeListener(Workspace workspace, AppIcon icon) {
        this.workspace = workspace;
        this.icon = icon;
    }

    @Override
    public void onAnimationUpdate(float progress) {
        icon.setPivotX(icon.getWorldWidth() * 0.5f);
        icon.setPivotY(icon.getWorldHeight() * 0.5f);

        // Each quarter is a linear ramp: 1 to 0, 0 to 1, 1 to 0, then 0 to 1. For example,
        // progress 0.1 gives 0.6 and progress 0.6 gives 0.6.
        if (progress < 0.25f) {
            icon.onOffsetChanged(1 - progress * 4);
        } else if (progress >= 0.25f && progress < 0.5f) {
            icon.onOffsetChanged(1 - (0.5f - progress) * 4);
        } else if (progress >= 0.5f && progress < 0.75f) {
            icon.onOffsetChanged((0.75f - progress) * 4);
        } else if (progress >= 0.75f) {
            icon.onOffsetChanged(1 - (1 - progress) * 4);
        }
        icon.markTransformDirty();
        icon.invalidate();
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
