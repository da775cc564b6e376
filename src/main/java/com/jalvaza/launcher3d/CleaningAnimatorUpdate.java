/*
 * Fills the progress ring as animated value × launcher.cleaningTarget; for example, a target of
 * 0.45 at value 0.5 shows 0.225. The target is read on every frame, and CleaningAnimationEnd
 * resets it to −1 only after the animation has ended.
 */
package com.jalvaza.launcher3d;

class CleaningAnimatorUpdate implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {

    final CleaningAnimationStarter parent;

    CleaningAnimatorUpdate(CleaningAnimationStarter parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator arg0) {
        float progress = (Float) arg0.getAnimatedValue()
                * parent.parent.launcher.cleaningTarget;
        parent.parent.progressView.setProgress(progress);
    }
}
