/*
 * Runs at most one queued task from the launcher's pendingRunnables list on each call, taking the
 * oldest entry first. When LauncherUtils.isGlContextNull() reports true it returns before touching
 * the list, so the task stays queued for a later call.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.util.LauncherUtils;

class LauncherTaskRunner implements Runnable {

    final Launcher launcher;

    LauncherTaskRunner(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        if (LauncherUtils.isGlContextNull()) {
            return;
        }
        final int size = launcher.pendingRunnables.size();
        if (size > 0) {
            // Removing index 0 before running it means a task that throws is not retried.
            Runnable runnable = launcher.pendingRunnables.remove(0);
            if (runnable != null) {
                runnable.run();
            }
        }
    }

}
