/*
 * Callback that receives a MotionEvent with its GLView and returns a boolean.
 */
package com.jalvaza.opengles2.ui;

import android.view.MotionEvent;

/** Sees every event a GLView handles, before its gesture logic. */
public interface HitTouchListener {
    boolean onTouch(MotionEvent event, GLView view);
}
