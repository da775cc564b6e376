/*
 * Flips the system auto-rotate setting and shows the new state on a dock icon.
 * ACCELEROMETER_ROTATION of 0, or a missing value, means off. The icon is a white circle when the
 * setting is on and gray when it is off.
 */
package com.jalvaza.launcher3d;

import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.jalvaza.launcher3d.util.SystemToggles;
import com.show.launcher2.R;

class RotationToggleListener implements View.OnClickListener {
    final Launcher launcher;
    final ImageView icon;

    RotationToggleListener(Launcher launcher, ImageView view) {
        this.launcher = launcher;
        this.icon = view;
    }

    @Override
    public void onClick(View v) {
        // Here auto is the requested new state: true when rotation is currently off.
        boolean auto = Settings.System.getInt(Launcher.getInstance().getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
        SystemToggles.setAutoRotate(this.launcher, auto);

        // The setting is read again so the icon shows what the system actually holds; if the write
        // did not take effect, the icon keeps the old state.
        auto = Settings.System.getInt(Launcher.getInstance().getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 0 ? false : true;
        icon.setBackgroundResource(auto ? R.drawable.bg_dock_white_circle
                : R.drawable.bg_dock_gray_cirle);
    }
}
