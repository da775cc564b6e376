/*
 * A public static bridge to GLView.dispatchTouch that returns the view's own result for the event.
 */
package com.jalvaza.opengles2.ui;

import android.view.MotionEvent;

/** Lets code outside this package hand an event to a view's touch dispatch. */
public class TouchDispatcher {
    public static boolean dispatchTouchEvent(GLView view, MotionEvent event) {
        return view.dispatchTouch(event);
    }
}
