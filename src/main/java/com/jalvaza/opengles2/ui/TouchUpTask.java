/*
 * Synthesizes an ACTION_CANCEL at the stored event time and dispatches it through the old parent.
 * This closes the gesture that the parent was routing to a child that is now gone. The root's lock
 * is held around the dispatch only when the parent still has a root, and the event is recycled on
 * every path, including when dispatch throws.
 */
package com.jalvaza.opengles2.ui;

import android.view.MotionEvent;

/** Ends the gesture of a touched child that was removed: sends a CANCEL through its old parent. */
class TouchUpTask implements Runnable {
    private final GLView parent;
    private final long eventTime;

    TouchUpTask(GLView parent, long eventTime) {
        this.parent = parent;
        this.eventTime = eventTime;
    }

    @Override
    public void run() {
        // Both the down time and the event time are the stored time; the coordinates and meta
        // state are zero because a cancel needs no position.
        MotionEvent cancel = MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        GLRoot root = parent.getRoot();
        // A detached parent has no root, so in that case the dispatch runs without a lock.
        if (root != null) {
            root.lock();
        }
        try {
            parent.dispatchTouch(cancel);
        } finally {
            if (root != null) {
                root.unlock();
            }
            cancel.recycle();
        }
    }
}
