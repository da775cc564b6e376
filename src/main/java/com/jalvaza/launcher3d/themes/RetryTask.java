/*
 * Runs the owning ThemeSwitcher once more for RetryClickListener; an exception from run is printed
 * here rather than rethrown.
 */
package com.jalvaza.launcher3d.themes;

class RetryTask implements Runnable {
    final RetryClickListener parent;
    
    RetryTask(RetryClickListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        try {
            parent.task.owner.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
