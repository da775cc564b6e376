/*
 * Forms the second hop of a dock menu action: when PostRunnable itself runs, it posts the wrapped
 * task to launcher.handler, so the task runs on that handler's thread.
 */
package com.jalvaza.launcher3d;

class PostRunnable implements Runnable {

    final DockMenuClickListener parent;
    final Runnable task;

    PostRunnable(DockMenuClickListener parent, Runnable task) {
        this.parent = parent;
        this.task = task;
    }

    @Override
    public void run() {
        this.parent.launcher.handler.post(this.task);
    }
}
