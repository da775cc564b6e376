/*
 * threadExiting marks a thread exited and wakes every waiter, which ends the waits in onPause,
 * onResume, surfaceDestroyed and requestExit.
 */
package com.jalvaza.opengles2.ui;

/**
 * The monitor all render threads synchronise on (GLSurfaceView.sGLThreadManager): their state
 * changes are made under it and waited for on it.
 */
class GLThreadManager {
    synchronized void threadExiting(RenderThread thread) {
        thread.exited = true;
        notifyAll();
    }
}
