/*
 * Ends the result animation started by CleaningAnimationStarter. It sets cleaningTarget back to
 * the −1 marker meaning no pending result, then marks the cleaning controller not busy so a new
 * tap can start a clean.
 */
package com.jalvaza.launcher3d;

class CleaningAnimationEnd implements Runnable {

    final CleaningAnimationStarter parent;

    CleaningAnimationEnd(CleaningAnimationStarter parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.parent.launcher.cleaningTarget = -1.0F;
        parent.parent.launcher.cleaningController.setBusy(false);
    }
}
