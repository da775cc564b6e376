/*
 * Receives callbacks from the memory cleaner. Progress values are forwarded to the UI thread
 * through CleaningProgressRunnable. On completion, the listener stores a capped target in the
 * launcher and starts the fill animation itself only when no click-driven sequence is running.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.common.util.RandomUtils;

import com.jalvaza.launcher3d.baseview.CircleProgressView;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.view.memory.MemoryListener;

class CleaningProgressListener implements MemoryListener {
    final Launcher launcher;
    final CircleProgressView progressView;

    CleaningProgressListener(Launcher launcher, CircleProgressView cpv) {
        this.launcher = launcher;
        progressView = cpv;
    }

    @Override
    public void onStart() {
        DebugLog.log("cleaning 1 --- > ?");
    }

    @Override
    public void onProgress(float current) {
        this.launcher.runOnUiThread(new CleaningProgressRunnable(this, current));
        DebugLog.log("cleaning 2 --- > ?" + current);
    }

    @Override
    public void onComplete(float target) {
        DebugLog.log("cleaning 3 --- > ?" + target);
        // Targets above 0.5 are replaced with RandomUtils.nextFloat(0.4F, 0.5F). For example, 0.8
        // becomes a value such as 0.43, while 0.3 is kept.
        if (target > 0.5F) {
            target = RandomUtils.nextFloat(0.4F, 0.5F);
        }
        // cleaningTarget is what the fill animators read; cleaningProgress is the base that
        // CleaningProgressRunnable steps from.
        launcher.cleaningTarget = target;
        launcher.cleaningProgress = target;

        // When a click started the clean, CleaningLoopCheck sees the new target and plays the fill
        // instead.
        if (!launcher.cleaning) {
            launcher.handler.postDelayed(new CleaningAnimationStarter(this), 0L);
        }
    }

}
