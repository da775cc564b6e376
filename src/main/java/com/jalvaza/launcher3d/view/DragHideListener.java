/*
 * Fades a DragView's colour delta from 1 to 0 as the hide animation runs, and stops its wobble
 * when the animation ends.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationAdapter;

class DragHideListener extends AnimationAdapter {
    final DragView owner;

    DragHideListener(DragView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(float v) {
        DragView.updateColorDelta(this.owner, 1.0F - v);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.wobbling = false;
    }
}
