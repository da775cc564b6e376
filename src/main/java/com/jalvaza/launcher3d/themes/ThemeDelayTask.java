/*
 * Runnable that keeps a reference to the ApplyThemeRunnable that scheduled it.
 */
package com.jalvaza.launcher3d.themes;

class ThemeDelayTask implements Runnable {
    final ApplyThemeRunnable parent;

    ThemeDelayTask(ApplyThemeRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
    }
}
