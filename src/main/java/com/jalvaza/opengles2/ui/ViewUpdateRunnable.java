/*
 * A deferred click: posted when a tap ends, so performClick runs from a later message rather than
 * inside the touch dispatch.
 */
package com.jalvaza.opengles2.ui;

/** Posted when a tap is released: performs the view's click. */
class ViewUpdateRunnable implements Runnable {
    private final GLView view;

    ViewUpdateRunnable(GLView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.performClick();
    }
}
