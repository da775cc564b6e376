package com.jalvaza.launcher3d.util;

import android.view.View;
import android.view.animation.Interpolator;

/**
 * Fade helpers driven by a 0 to 1 value animator; listeners map that fraction onto the view.
 */
public class ViewFadeUtils {

    public static void animateFade(View view, long animationLength, com.b.a.am listener,
            Runnable callback) {
    	animateFadeWithInterpolator(view, animationLength, listener, callback,
                null);
    }

    public static void animateFadeWithInterpolator(View view, long animationLength,
            com.b.a.am listener, Runnable callback, Interpolator animationInterpolator) {
        if (view != null) {
            com.b.a.af animator = com.b.a.af.b(0.0f, 1.0f);
            animator.b(animationLength);
            if (animationInterpolator != null) {
                // A null interpolator leaves the animator's default timing in place.
                animator.a(animationInterpolator);
            }
            animator.a(listener);
            animator.a(new RunOnAnimationEndListener(callback));
            animator.a();
        }
    }

    public static void animateVisibility(View view, boolean fadeIn,
            Runnable onAnimationEndAction) {
        // Fixed 250 ms duration; the update listener receives fadeIn to choose the direction.
        animateFade(view, 250L, new SlideUpdateListener(fadeIn, view),
                onAnimationEndAction);
    }

    public static void animateVisibilityWithCallback(View view2, boolean fadeIn,
            Runnable onAnimationEndAction) {
        com.b.a.af animator = com.b.a.af.b(0.0f, 1.0f);
        animator.b(250L);
        animator.a(new AlphaUpdateListener(fadeIn, view2));
        // The visibility listener is added after the alpha listener and is given the end action.
        animator.a(new VisibilityAnimatorListener(view2, fadeIn, onAnimationEndAction));
        animator.a();
    }
}
