/*
 * Cycles the system ringer mode on each tap and shows the resulting mode on the dock icon.
 */
package com.jalvaza.launcher3d;

import android.view.View;
import android.widget.ImageView;

import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.util.SystemToggles;

class RingModeListener implements View.OnClickListener {

    final Launcher launcher;
    final ImageView icon;

    RingModeListener(Launcher launcher, ImageView view) {
        this.launcher = launcher;
        this.icon = view;
    }

    @Override
    public void onClick(View v) {
        int mode = SystemToggles.toggleRingerMode(this.launcher);
        DebugLog.log("ring mode --- >" + mode);
        // The icon is set from the mode that toggleRingerMode returned, not from a fresh read.
        Launcher.updateRingModeIcon(this.launcher, mode, icon);
    }
}
