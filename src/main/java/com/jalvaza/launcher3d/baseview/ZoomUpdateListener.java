/*
 * Copies each frame of a zoom animation into a SmoothImageView, then redraws both the view and the
 * hosting window's decor view. The animator must supply Float values named scale, left, top, width
 * and height and an Integer named alpha, and the view's context must be an Activity for the window
 * cast.
 */
package com.jalvaza.launcher3d.baseview;

import android.app.Activity;

import com.nineoldandroids.animation.ValueAnimator;

class ZoomUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final SmoothImageView view;

    ZoomUpdateListener(SmoothImageView smoothimageview) {
        view = smoothimageview;
    }

    @Override
    public synchronized void onAnimationUpdate(ValueAnimator animator) {
        // currentRect must be non-null here; in ZoomState it is filled by setStartState or
        // setEndState.
        view.zoomState.scale = ((Float) animator
                .getAnimatedValue("scale")).floatValue();
        view.zoomState.currentRect.left = ((Float) animator
                .getAnimatedValue("left")).floatValue();
        view.zoomState.currentRect.top = ((Float) animator
                .getAnimatedValue("top")).floatValue();
        view.zoomState.currentRect.width = ((Float) animator
                .getAnimatedValue("width")).floatValue();
        view.zoomState.currentRect.height = ((Float) animator
                .getAnimatedValue("height")).floatValue();
        view.backgroundAlpha = ((Integer) animator.getAnimatedValue("alpha"))
                .intValue();
        view.invalidate();
        ((Activity) view.getContext()).getWindow().getDecorView()
                .invalidate();
    }
}
