/*
 * Posted by CleaningProgressListener when a result arrives while no click-driven sequence is
 * running. It plays a one-second animation that fills the ring toward launcher.cleaningTarget,
 * then resets state through CleaningAnimationEnd.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.util.ViewFadeUtils;

class CleaningAnimationStarter implements Runnable {

    final CleaningProgressListener parent;

    CleaningAnimationStarter(CleaningProgressListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ViewFadeUtils.animateFade(parent.progressView, 1000L, new CleaningAnimatorUpdate(this),
                new CleaningAnimationEnd(this));
    }
}
