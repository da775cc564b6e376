/*
 * Sets the ring to animated value × launcher.cleaningTarget on each frame, matching
 * CleaningAnimatorUpdate. parent.parent.parent is the CleaningClickListener that holds the
 * launcher and the progress view.
 */
package com.jalvaza.launcher3d;

class CleaningLoopUpdate implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final CleaningLoopStart parent;

    CleaningLoopUpdate(CleaningLoopStart parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator arg0) {
        float progress = (Float) arg0.getAnimatedValue()
                * parent.parent.parent.launcher.cleaningTarget;
        parent.parent.parent.progressView.setProgress(progress);
    }
}
