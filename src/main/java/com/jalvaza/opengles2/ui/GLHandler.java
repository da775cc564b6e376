/*
 * Handler that runs every message and posted Runnable between view.lock() and view.unlock(). The
 * finally block releases the lock even when the callback throws.
 */
package com.jalvaza.opengles2.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler of the engine's GL handler thread. The view callbacks posted here (taps, clicks, long
 * presses) run under the surface's render lock, as touch dispatch does.
 */
public class GLHandler extends Handler {
    private final GLSurfaceView view;

    public GLHandler(GLSurfaceView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public void dispatchMessage(Message msg) {
        view.lock();
        try {
            super.dispatchMessage(msg);
        } finally {
            view.unlock();
        }
    }
}
