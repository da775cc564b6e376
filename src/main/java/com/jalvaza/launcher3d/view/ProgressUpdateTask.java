/*
 * Applies one animation frame on the UI thread as start + (target - start) * progress; for
 * example, start 0.2, target 1 and progress 0.5 give 0.6.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.changeicon.log.DebugLog;

class ProgressUpdateTask implements Runnable {
    final ProgressAnimationListener listener;
    final float progress;

    ProgressUpdateTask(ProgressAnimationListener listener, float progress) {
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        // Logs the unchanged start value, not the value set below.
        DebugLog.log("mProgressForSearch -- >" + listener.workspace.searchProgress);
        listener.workspace.launcher.setSearchProgress(listener.workspace.searchProgress
                + (listener.targetProgress - listener.workspace.searchProgress) * progress);
        listener.workspace.invalidate();
    }
}
