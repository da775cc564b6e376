/*
 * Applies brightness from the dock seek bar while the dock menu is showing. It hides the mask view
 * during a drag, and writes the system brightness setting once, when the finger is released.
 */
package com.jalvaza.launcher3d;

import android.view.View;
import android.widget.SeekBar;

import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.util.BrightnessUtils;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

    final Launcher launcher;
    final SeekBar seekBar;

    BrightnessSeekListener(Launcher launcher, SeekBar seekBar) {
        this.launcher = launcher;
        this.seekBar = seekBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        DebugLog.log("seekbar --- >" + progress + " " + fromUser);
        // Progress changes are applied only while the dock menu is showing, whether they come from
        // the user or from code.
        if (this.launcher.launcherUi.isDockMenuShowing()) {
            BrightnessUtils.setBrightness(this.launcher, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        DebugLog.log("seekbar --- >");
        if (this.launcher.launcherUi.isDockMenuShowing()) {
            // The mask is hidden only for the duration of the drag. onStopTrackingTouch makes it
            // visible again.
            this.launcher.maskView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        DebugLog.log("seekbar 1 --- >");
        // The mask is made visible on every release, even if the dock menu has closed meanwhile.
        this.launcher.maskView.setVisibility(View.VISIBLE);
        if (this.launcher.launcherUi.isDockMenuShowing()) {
            // The system setting is written here once per drag instead of on every progress step.
            BrightnessUtils.setSystemBrightness(this.launcher.getContentResolver(), this.seekBar.getProgress());
        }
    }

}
