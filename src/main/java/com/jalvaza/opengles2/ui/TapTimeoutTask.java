/*
 * A Runnable posted for a press. When it runs, it asks the same view to schedule its next delayed
 * task after the system's long-press timeout, so the long-press wait starts only once the tap
 * timeout has passed.
 */
package com.jalvaza.opengles2.ui;

import android.view.ViewConfiguration;

/** Runs once a press has outlasted the tap timeout: starts the long-press timer. */
class TapTimeoutTask implements Runnable {
    private final GLView view;

    TapTimeoutTask(GLView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.startDelayedTask(ViewConfiguration.getLongPressTimeout());
    }
}
