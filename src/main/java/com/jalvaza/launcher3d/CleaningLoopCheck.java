package com.jalvaza.launcher3d;

/**
 * Runs when the drain finishes and decides whether a fill should follow.
 */
class CleaningLoopCheck implements Runnable {

    final CleaningClickListener parent;

    CleaningLoopCheck(CleaningClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // a target of -1 means no cleaning result has arrived yet
        if (parent.launcher.cleaningTarget != -1.0F) {
            parent.launcher.handler.postDelayed(new CleaningLoopStart(this), 0L);
        } else {
            parent.launcher.cleaning = false;
        }
    }
}
