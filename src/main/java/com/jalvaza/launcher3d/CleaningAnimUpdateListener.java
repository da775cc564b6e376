/*
 * Drains the cleaning progress ring from its value at the moment of the click toward zero. Each
 * frame shows (1 − f) × start; for example, with start 0.6 and f 0.25 the ring shows 0.45.
 */
package com.jalvaza.launcher3d;

class CleaningAnimUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final float startProgress;
    final CleaningClickListener parent;

    CleaningAnimUpdateListener(CleaningClickListener parent, float from) {
        this.parent = parent;
        this.startProgress = from;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator arg0) {
        float progress = (1.0F - (Float) arg0.getAnimatedValue()) * this.startProgress;
        this.parent.progressView.setProgress(progress);
    }
}
