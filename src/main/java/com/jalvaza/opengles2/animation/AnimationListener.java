/*
 * Every callback has an empty default, so listeners override only what they use; Animation itself
 * calls all of them except onAnimationRepeat.
 */
package com.jalvaza.opengles2.animation;

/**
 * Callbacks of an {@link Animation}; progress runs from 0 to 1 after the interpolator.
 */
public interface AnimationListener {
    default void onAnimationStart(Animation animation) {
    }

    default void onAnimationUpdate(float progress) {
    }

    default void onAnimationEnd(Animation animation) {
    }

    default void onAnimationCancel(Animation animation) {
    }

    default void onAnimationRepeat(Animation animation) {
    }
}
