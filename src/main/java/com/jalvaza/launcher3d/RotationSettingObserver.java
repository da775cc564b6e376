/*
 * Watches the auto-rotate system setting and redraws the dock's rotation icon when it changes.
 * Each change reads ACCELEROMETER_ROTATION afresh: white circle and "on" icon when it is enabled,
 * gray circle and "off" icon otherwise.
 */
package com.jalvaza.launcher3d;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ImageView;

import com.show.launcher2.R;

class RotationSettingObserver extends ContentObserver {

    final Launcher launcher;
    final ImageView icon;

    RotationSettingObserver(Launcher launcher, Handler handler, ImageView icon) {
        // Change callbacks are delivered on this handler's thread, so the handler passed in
        // decides where the icon updates run.
        super(handler);
        this.launcher = launcher;
        this.icon = icon;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // A missing setting reads as 0, which shows as off; any nonzero value counts as on. The
        // resolver comes from Launcher.getInstance(), not from the launcher field.
        boolean rotation = Settings.System.getInt(Launcher.getInstance()
                        .getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) != 0;
        icon.setBackgroundResource(rotation ? R.drawable.bg_dock_white_circle
                : R.drawable.bg_dock_gray_cirle);
        icon.setImageResource(rotation ? R.drawable.icon_dock_rolation_on
                : R.drawable.icon_dock_rolation_off);
    }

}
