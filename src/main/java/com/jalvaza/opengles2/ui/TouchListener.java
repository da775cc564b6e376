/*
 * Double-tap callbacks that also receive the target GLView; each returns a boolean result for the
 * event.
 */
package com.jalvaza.opengles2.ui;

import android.view.MotionEvent;

/** Double-tap listener of a GLView. */
public interface TouchListener {
    boolean onDoubleTap(MotionEvent event, GLView view);

    boolean onDoubleTapEvent(MotionEvent event, GLView view);
}
