/*
 * Runs fades with a NineOldAndroids ValueAnimator that goes from 0 to 1. The caller's update
 * listener turns progress into view changes, and the callback runs at the end through
 * RunOnAnimationEndListener. The visibility helpers use a fixed 250 ms, with either
 * SlideUpdateListener or AlphaUpdateListener combined with VisibilityAnimatorListener.
 */
package com.jalvaza.launcher3d.util;

import android.view.View;
import android.view.animation.Interpolator;

public class ViewFadeUtils {

    public static void animateFade(View view, long animationLength, com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener listener,
            Runnable callback) {
    	animateFadeWithInterpolator(view, animationLength, listener, callback,
                null);
    }

    public static void animateFadeWithInterpolator(View view, long animationLength,
            com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener listener, Runnable callback, Interpolator animationInterpolator) {
        // With a null view no animator is created, so the callback never runs.
        if (view != null) {
            com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofFloat(0.0f, 1.0f);
            animator.setDuration(animationLength);
            // A null interpolator keeps the animator's default.
            if (animationInterpolator != null) {
                animator.setInterpolator(animationInterpolator);
            }
            animator.addUpdateListener(listener);
            animator.addListener(new RunOnAnimationEndListener(callback));
            animator.start();
        }
    }

    public static void animateVisibility(View view, boolean fadeIn,
            Runnable onAnimationEndAction) {
        animateFade(view, 250L, new SlideUpdateListener(fadeIn, view),
                onAnimationEndAction);
    }

    /**
     * This method has no null check; the view goes straight to both listeners, and
     * VisibilityAnimatorListener also receives the end action.
     */
    public static void animateVisibilityWithCallback(View view2, boolean fadeIn,
            Runnable onAnimationEndAction) {
        com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(250L);
        animator.addUpdateListener(new AlphaUpdateListener(fadeIn, view2));
        animator.addListener(new VisibilityAnimatorListener(view2, fadeIn, onAnimationEndAction));
        animator.start();
    }
}
