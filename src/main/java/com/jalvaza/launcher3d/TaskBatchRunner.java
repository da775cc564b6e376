/*
 * Calls onAdded on every item of the first list and then on every item of the second list, in list
 * order, when run.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.appinfo.ItemInfo;

import java.util.ArrayList;

class TaskBatchRunner implements Runnable {

    final ArrayList firstTasks;
    final ArrayList secondTasks;
    final LauncherModel model;

    TaskBatchRunner(LauncherModel model, ArrayList firstTasks, ArrayList secondTasks) {
        this.model = model;
        this.firstTasks = firstTasks;
        this.secondTasks = secondTasks;
    }

    @Override
    public void run() {
        // The lists are raw, so each element is cast to ItemInfo. An element of another type
        // throws ClassCastException, and the items after it are never reached.
        for (Object object : firstTasks) {
            ((ItemInfo) object).onAdded();
        }

        for (Object object : secondTasks) {
            ((ItemInfo) object).onAdded();
        }
    }
}
