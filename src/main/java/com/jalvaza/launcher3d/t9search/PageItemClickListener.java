/*
 * Click listener attached to each result cell by T9PageView when it rebuilds the grid. The cell's
 * user data must be an AppInfo.
 */
package com.jalvaza.launcher3d.t9search;

import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.StateListener;

class PageItemClickListener implements StateListener {
    final T9PageView owner;

    PageItemClickListener(T9PageView t9PageView) {
        this.owner = t9PageView;
    }

    @Override
    public void onClick(GLView view) {
        final AppInfo appInfo = (AppInfo) view.getUserData();

        owner.owner.hideSearch();
        // Posted 200 ms later even when hideSearch skipped because an animation was running.
        owner.uiContext.getLauncher().getHandler().postDelayed(new DelayedOpenTask(this, appInfo), 200L);
    }
}
