/*
 * Listens for the system's close-system-dialogs broadcast and brings the launcher activity to the
 * front when its "reason" extra is "homekey". The activity is named by class name in this app's
 * own package, and FLAG_ACTIVITY_NEW_TASK is added because a broadcast receiver's context is not
 * an activity. All other actions and reasons are ignored.
 */
package com.jalvaza.launcher3d;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvaza.launcher3d.changeicon.log.DebugLog;

class HomeKeyReceiver extends BroadcastReceiver {

    final Launcher launcher;

    final String reasonExtraKey = "reason";
    final String homeKeyReason = "homekey";

    HomeKeyReceiver(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        DebugLog.log("on touch outside ? --- >" + action);
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra("reason");
            // Reasons other than "homekey", and a missing extra, start nothing.
            if (reason != null && reason.equals(homeKeyReason)) {
                Intent i = new Intent();
                i.setClassName("com.show.launcher2",
                        "com.jalvaza.launcher3d.Launcher");
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }

        }
    }
}
