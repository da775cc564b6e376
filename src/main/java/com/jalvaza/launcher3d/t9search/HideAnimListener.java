/*
 * Drives the hide animation of a T9SearchLayout. For progress p it sets mask dim 1 - p, Y
 * translation -4p, screen fade 1 - p and page-dot progress p, so at p = 0.5 the layout sits at -2
 * with half dim. Starting cancels the layout's show animator if it is still running. Ending
 * unregisters the ReadyCheck, sets visibility 2 and re-enables touch.
 */
package com.jalvaza.launcher3d.t9search;

import com.jalvaza.launcher3d.ReadyCheck;
import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.animation.AnimationListener;

class HideAnimListener implements AnimationListener {
    final T9SearchLayout owner;

    HideAnimListener(T9SearchLayout onCanceled) {
        this.owner = onCanceled;
    }

    @Override
    public void onAnimationUpdate(float precent) {
        owner.uiContext.getMask().setDimAlpha(1 - precent);
        owner.setTranslateY(-4f * precent);
        owner.markTransformDirty();
        owner.invalidate();
        owner.uiContext.getScreenLayout().setFade(1 - precent);
        owner.uiContext.getPageIndicator().setDotsProgress(precent);
    }

    @Override
    public void onAnimationStart(Animation anim) {
        if (owner.animator != null && owner.animator.isRunning()) {
            owner.animator.cancel();
        }
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        owner.uiContext.getLauncher().removeReadyCheck((ReadyCheck) owner);
        owner.setVisibility(2);
        owner.uiContext.setTouchEnabled(true);
        owner.uiContext.refreshMask();
        // With animator null, the next onStart builds and posts a new show set instead of
        // restarting an old one.
        owner.animator = null;
        owner.animating = false;
        owner.showKeyboard();
    }

    @Override
    public void onAnimationCancel(Animation animation) {
        owner.animating = false;
    }
}
