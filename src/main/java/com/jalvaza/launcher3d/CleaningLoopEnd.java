/*
 * Ends the fill animation of the click-driven chain. It applies the same reset as
 * CleaningAnimationEnd: the target goes back to −1 and the controller is no longer busy.
 */
package com.jalvaza.launcher3d;

class CleaningLoopEnd implements Runnable {
    final CleaningLoopStart parent;

    CleaningLoopEnd(CleaningLoopStart parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.parent.launcher.cleaningTarget = -1.0F;
        parent.parent.parent.launcher.cleaningController.setBusy(false);
    }
}
