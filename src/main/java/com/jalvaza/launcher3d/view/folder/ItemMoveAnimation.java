/*
 * Moves one child of a folder view from a start to an end pixel position as the animation runs. On
 * each update it stores the current pixels in the child's grid params and places the child in
 * world units.
 */
package com.jalvaza.launcher3d.view.folder;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;

class ItemMoveAnimation extends AnimationAdapter {
    final FolderView folderView;
    final GridLayoutParams layoutParams;
    final int startX;
    final int endX;
    final int startY;
    final int endY;
    final GLView child;
    ItemMoveAnimation(FolderView folderView, GridLayoutParams layoutParams, int startX, int endX, int startY, int endY, GLView child) {
        this.folderView = folderView;
        this.layoutParams = layoutParams;
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
        this.child = child;
    }
    
    @Override
    public void onAnimationUpdate(float progress) {
        // Interpolation is linear and truncated to whole pixels. From x 0 to 100, progress 0.35
        // gives 35, and progress 1 lands exactly on the end.
        layoutParams.pixelX = startX + (int) ((endX - startX) * progress);
        layoutParams.pixelY = startY + (int) ((endY - startY) * progress);
        child.setLocalPosition(MeasureSpec.toWorldUnits(layoutParams.pixelX), MeasureSpec.toWorldUnits(layoutParams.pixelY), 0);
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
