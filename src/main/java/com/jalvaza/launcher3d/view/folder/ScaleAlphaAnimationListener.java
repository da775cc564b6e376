/*
 * Scales a target view on both axes to the animation progress and redraws it on each update;
 * start, end and repeat do nothing.
 */
package com.jalvaza.launcher3d.view.folder;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;
import com.jalvaza.opengles2.ui.GLView;

class ScaleAlphaAnimationListener implements AnimationListener {
    final FolderView folderView;
    final GLView target;
    ScaleAlphaAnimationListener(FolderView folderView,GLView target) {
        this.folderView =folderView;
        this.target = target;
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {}
    
    @Override
    public void onAnimationStart(Animation animation) {}
    
    @Override
    public void onAnimationUpdate(float progress) {
      // Progress is used directly as scale: for a 0 to 1 animation the target grows from nothing
      // to full size, and 0.5 is half size.
      target.setScaleX(progress);
      target.setScaleY(progress);
      target.markTransformDirty();
      target.invalidate();
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
  }
}
