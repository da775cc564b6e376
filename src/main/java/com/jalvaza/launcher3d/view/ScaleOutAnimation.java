/*
 * Animation adapter that, on each update, puts the drag view's pivot at half its world width and
 * 30% of its world height. It then applies the computed X and Y scale and marks the transform
 * dirty; onAnimationEnd is empty.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

class ScaleOutAnimation extends AnimationAdapter {
    final Workspace workspace;
    final DragView dragView;
    
    ScaleOutAnimation(Workspace oWorkspace, DragView oDragView) {
		workspace = oWorkspace;
		dragView = oDragView;
	}
    
    @Override
    public void onAnimationUpdate(float progress) {
        dragView.setPivotX(dragView.getWorldWidth() * 0.5f);

        dragView.setPivotY(dragView.getWorldHeight() * 0.3f);
        dragView.setScaleX((1.0f - progress) * 0.0f + 1.0f);
        dragView.setScaleY((1.0f - progress) * 0.0f + 1.0f);
        dragView.markTransformDirty();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

}
