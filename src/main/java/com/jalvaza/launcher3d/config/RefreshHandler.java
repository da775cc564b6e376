/*
 * Runs on the looper of the thread that created it and calls refreshApps on the activity only for
 * message code 159; it ignores every other message.
 */
package com.jalvaza.launcher3d.config;

import android.os.Handler;
import android.os.Message;

/**
 * Reloads the search screen's apps on message 159 (see AllAppsSearchActivity.sendRefreshMessage).
 */
class RefreshHandler extends Handler {
    final AllAppsSearchActivity activity;

    RefreshHandler(AllAppsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 159) {
            activity.refreshApps();
        }
    }
}
