/*
 * Runnable that stores view.isCulled() in the view's longPressed flag, but only if the view is
 * still pressed when it runs; otherwise it changes nothing.
 */
package com.jalvaza.opengles2.ui;

/** The long press: hands a still-pressed view to its long-click listener (CullChecker). */
class DelayedTask implements Runnable {
    private final GLView view;

    DelayedTask(GLView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.isPressed()) {
            // A handled long press keeps the release from counting as a click.
            view.longPressed = view.isCulled();
        }
    }
}
