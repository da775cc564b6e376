/*
 * Reports a drag controller's pending scroll result when run: result 0 calls onSuccess, any other
 * value onFailure; it then resets scrollState to 0, calls isActive and invalidates the scene. If
 * scrollHandler is null it does nothing. setResult must come before run, and the result defaults
 * to 0.
 */
package com.jalvaza.launcher3d.controller;

class DelayedResultTask implements Runnable {

    private int result;
    final DragController owner;

    DelayedResultTask(DragController owner) {
        this.owner = owner;
    }

    void setResult(int result) {
        this.result = result;
    }

    @Override
    public void run() {
        if (owner.scrollHandler != null) {
            if (result == 0) {
                owner.scrollHandler.onSuccess();
            } else {
                owner.scrollHandler.onFailure();
            }

            owner.scrollState = 0;

            owner.scrollHandler.isActive();

            owner.scene.invalidate();
        }
    }

}
