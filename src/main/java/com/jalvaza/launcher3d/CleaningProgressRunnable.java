/*
 * Runs on the UI thread and moves the ring toward a reported cleaning value.
 */
package com.jalvaza.launcher3d;

class CleaningProgressRunnable implements Runnable {

    final CleaningProgressListener parent;
    final float value;

    CleaningProgressRunnable(CleaningProgressListener parent, float value) {
        this.parent = parent;
        this.value = value;
    }

    @Override
    public void run() {
        // advance in small steps instead of jumping straight to the new value
        if ((this.value - parent.launcher.cleaningProgress) > 0.05F
                && parent.launcher.cleaningProgress != 0.0F) {
            // Each report advances the ring by at most one 0.05 step. For example, stored progress
            // 0.2 and value 0.4 give 0.25. When progress is exactly 0, or the gap is 0.05 or less,
            // the value is shown directly and cleaningProgress is left unchanged.
            parent.launcher.cleaningProgress = parent.launcher.cleaningProgress + 0.05F;
            parent.progressView.setProgress(parent.launcher.cleaningProgress);
        } else {
            parent.progressView.setProgress(this.value);
        }
    }
}
