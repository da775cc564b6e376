/*
 * Handles a tap on the memory-cleaning ring. If the controller is not busy, the tap starts memory
 * release, sets launcher.cleaning and drains the ring from its current value over one second.
 * CleaningLoopCheck then decides whether a result is ready to animate.
 */
package com.jalvaza.launcher3d;

import android.text.format.DateUtils;
import android.view.View;

import com.jalvaza.launcher3d.baseview.CircleProgressView;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.util.ViewFadeUtils;

class CleaningClickListener implements View.OnClickListener {

    final Launcher launcher;
    final CircleProgressView progressView;

    CleaningClickListener(Launcher launcher, CircleProgressView cpv) {
        this.launcher = launcher;
        this.progressView = cpv;
    }

    @Override
    public void onClick(View v) {
        DebugLog.log("cleaning 0 --- > ?" + launcher.cleaningController.isBusy());
        // Taps are ignored while a clean is in progress.
        if (!launcher.cleaningController.isBusy()) {
            launcher.cleaningController.releaseMemoryWithToast();
            // With cleaning set, CleaningProgressListener.onComplete does not post its own
            // animation, because this click chain plays the fill itself.
            launcher.cleaning = true;
            // Captured before the drain starts, so CleaningAnimUpdateListener scales down from the
            // value the ring actually showed.
            float from = progressView.getProgress();
            ViewFadeUtils.animateFade(progressView, DateUtils.SECOND_IN_MILLIS, new CleaningAnimUpdateListener(this,
                    from), new CleaningLoopCheck(this));
        }
    }
}
