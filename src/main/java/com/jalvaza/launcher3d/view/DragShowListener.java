/*
 * Ramps a DragView's colour delta from 0 up to 1 while the show animation runs, then turns on its
 * wobble and clears idle so isVisibleIn starts rotating it.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

class DragShowListener extends AnimationAdapter {
    final DragView owner;

    DragShowListener(DragView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(float v) {
        DragView.updateColorDelta(this.owner, v);
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.wobbling = true;
        this.owner.idle = false;
    }
}
