/*
 * Completes a back touch on the dock menu. It clears the pending flag and deactivates the dock
 * menu. A positive value closes the menu through launcher.closeDockMenu. Zero or a negative value
 * restores the workspace directly, resets the dock menu and re-enables touch.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.changeicon.log.DebugLog;

class TouchBackRunnable implements Runnable {
    final int value;
    final Launcher launcher;

    TouchBackRunnable(Launcher launcher, int value) {
        this.launcher = launcher;
        this.value = value;
    }

    @Override
    public void run() {
        // The flag is cleared first so that a later back touch can be scheduled again.
        launcher.touchBackPending = false;
        launcher.launcherUi.setDockMenuActive(false);

        DebugLog.log("on touch back --- >" + value);

        if (value > 0) {
            launcher.closeDockMenu();
        } else {
            launcher.workspace.setTransitioning(false);
            launcher.launcherUi.restoreWorkspace();
            launcher.launcherUi.resetDockMenu();
            launcher.launcherUi.setTouchEnabled(true);
        }
    }
}
