/*
 * Runs the whole switch again on the worker thread when the picked theme is already current;
 * errors are only printed.
 */
package com.jalvaza.launcher3d.themes;

class ReapplyTask implements Runnable {
    final ThemeSwitcher owner;
    
    ReapplyTask(ThemeSwitcher owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        try {
            owner.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
