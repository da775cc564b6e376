/*
 * Runnable that launches the stored AppInfo, with false as its second argument, through the
 * launcher reached from the listener's page view's workspace layer.
 */
package com.jalvaza.launcher3d.t9search;

import com.jalvaza.launcher3d.appinfo.AppInfo;

class DelayedOpenTask implements Runnable {
    final AppInfo item;
    final PageItemClickListener owner;

    DelayedOpenTask(PageItemClickListener itemClickListener, AppInfo object) {
        this.owner = itemClickListener;
        this.item = object;
    }

    @Override
    public void run() {
        owner.owner.uiContext.getLauncher().launchApp(item, false);
    }
}
