package com.jalvaza.launcher3d.baseview;

import android.app.Activity;

import com.b.a.af;
import com.b.a.am;

/**
 * Zoom animation update step. It copies the animated scale, rect and alpha into the
 * SmoothImageView and redraws.
 */
class ZoomUpdateListener implements am {

    final SmoothImageView view;

    ZoomUpdateListener(SmoothImageView smoothimageview) {
        view = smoothimageview;
    }

    @Override
    public synchronized void a(af animator) {
        // Each cast must match the boxed type stored under its key, Float or Integer. A mismatch
        // throws ClassCastException.
        view.zoomState.scale = ((Float) animator
                .a("scale")).floatValue();
        view.zoomState.currentRect.left = ((Float) animator
                .a("left")).floatValue();
        view.zoomState.currentRect.top = ((Float) animator
                .a("top")).floatValue();
        view.zoomState.currentRect.width = ((Float) animator
                .a("width")).floatValue();
        view.zoomState.currentRect.height = ((Float) animator
                .a("height")).floatValue();
        view.backgroundAlpha = ((Integer) animator.a("alpha"))
                .intValue();
        // The decor view is redrawn as well because backgroundAlpha affects more than this view.
        // It requires the view's context to be an Activity.
        view.invalidate();
        ((Activity) view.getContext()).getWindow().getDecorView()
                .invalidate();
    }
}
