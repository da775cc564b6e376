/*
 * Posted by CleaningLoopCheck once a cleaning target exists. It plays a one-second fill of the
 * ring toward that target through CleaningLoopUpdate, and resets state through CleaningLoopEnd.
 */
package com.jalvaza.launcher3d;

import android.text.format.DateUtils;

import com.jalvaza.launcher3d.util.ViewFadeUtils;

class CleaningLoopStart implements Runnable {

    final CleaningLoopCheck parent;

    CleaningLoopStart(CleaningLoopCheck parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        ViewFadeUtils.animateFade(parent.parent.progressView, DateUtils.SECOND_IN_MILLIS, new CleaningLoopUpdate(this),
                new CleaningLoopEnd(this));
    }
}
