/*
 * Scales a list of views together. At start it sets visibility 0 on all of them, and each frame it
 * uses the progress as their scale.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;
import com.jalvaza.opengles2.ui.GLView;

import java.util.ArrayList;

class ItemViewsScaleAnimation extends AnimationAdapter {
    final Workspace workspace;
    /**
     * Raw list; every element must be a GLView or the casts in both methods fail.
     */
    final ArrayList itemViews;

    ItemViewsScaleAnimation(Workspace workspace, ArrayList itemViews) {
        this.workspace = workspace;
        this.itemViews = itemViews;
    }

    @Override
    public void onAnimationUpdate(float progress) {
        int count = itemViews.size();
        for (int i = 0; i < count; i++) {
            GLView itemView = (GLView) itemViews.get(i);
            itemView.setScaleX(progress);
            itemView.setScaleY(progress);
            itemView.markTransformDirty();
        }

        // One workspace invalidation per frame covers all the views. No pivot is set here, so each
        // view scales about its current pivot.
        workspace.invalidate();
    }

    @Override
    public void onAnimationStart(Animation a) {
        int count = itemViews.size();
        for (int i = 0; i < count; i++) {
            GLView itemView = (GLView) itemViews.get(i);
            itemView.setVisibility(0);
        }
    }
}
