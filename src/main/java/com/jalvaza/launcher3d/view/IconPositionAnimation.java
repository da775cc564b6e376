/*
 * Moves a SubviewOffset linearly from its start offsets to its end offsets as the animation runs.
 * It redraws the workspace's drop preview each frame and sets the preview's visibility to 0 at
 * start.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;

class IconPositionAnimation implements AnimationListener {
    final Workspace workspace;
    final SubviewOffset position;
    final int startX;
    final int endX;
    final int startY;
    final int endY;

    IconPositionAnimation(Workspace workspace, SubviewOffset position,
                          int startX, int endX, int startY, int endY) {
        this.workspace = workspace;
        this.position = position;
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
    }

    @Override
    public void onAnimationUpdate(float progress) {
        // Here the whole sum is cast, unlike in IconMoveAnimation: start 10, end 15, progress 0.5
        // gives 12.5, stored as 12.
        position.offsetX = (int) (startX + (endX - startX) * progress);
        position.offsetY = (int) (startY + (endY - startY) * progress);

        // dropPreview may be null; the offsets are updated anyway and only the redraw is skipped.
        if (workspace.dropPreview != null) {
            workspace.dropPreview.requestRedraw();
        }
    }

    @Override
    public void onAnimationStart(Animation a) {
        if (workspace.dropPreview != null) {
            workspace.dropPreview.setVisibility(0);
        }
    }

    @Override
    public void onAnimationEnd(Animation a) {
    }

    @Override
    public void onAnimationRepeat(Animation a) {
    }
}
