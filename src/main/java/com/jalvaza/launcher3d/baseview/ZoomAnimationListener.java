package com.jalvaza.launcher3d.baseview;

import com.nineoldandroids.animation.Animator;

/**
 * Zoom animation listener. Only onAnimationEnd reacts: it resets state for type 1 and reports the type as the
 * selected index.
 */
class ZoomAnimationListener implements Animator.AnimatorListener {

    final int type;
    final SmoothImageView view;

    ZoomAnimationListener(SmoothImageView smoothimageview, int i) {
        view = smoothimageview;
        type = i;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Type 1 returns the view to state 0. Other types leave the state unchanged.
        if (type == 1) {
            view.state = 0;
        }
        if (view.onIndexChangedListener != null) {
            view.onIndexChangedListener.onIndexSelected(type);
        }

    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
