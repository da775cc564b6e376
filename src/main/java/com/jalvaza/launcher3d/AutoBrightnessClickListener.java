/*
 * Toggles automatic screen brightness from a dock button, using the seek bar's enabled state as
 * the record of the current mode. A click flips that state, swaps the button icon, shows a short
 * toast and applies brightness through BrightnessUtils.
 */
package com.jalvaza.launcher3d;

import android.view.View;
import android.widget.SeekBar;

import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.util.BrightnessUtils;
import com.jalvaza.launcher3d.util.ToastUtils;
import com.show.launcher2.R;

class AutoBrightnessClickListener implements View.OnClickListener {
    final Launcher launcher;
    final SeekBar seekBar;
    final View view;

    AutoBrightnessClickListener(Launcher launcher, SeekBar sb, View v) {
        this.launcher = launcher;
        seekBar = sb;
        view = v;
    }

    @Override
    public void onClick(View v) {
        // an enabled seek bar means auto brightness is currently off
        boolean auto = seekBar.isEnabled();

        // The local auto means auto mode is being turned on. The seek bar is then disabled, which
        // is the same convention BrightnessObserver uses when it syncs from the system setting.
        seekBar.setEnabled(!auto);
        int id = auto ? R.drawable.icon_dock_auto_bright_on : R.drawable.icon_dock_auto_bright_off;
        view.setBackgroundResource(id);

        if (auto) {
            ToastUtils.showShort(launcher, "自动亮度已开启");
            BrightnessUtils.enableAutoBrightness(launcher);
            // After auto mode is enabled, the brightness read back from BrightnessUtils is applied
            // again.
            BrightnessUtils.setBrightness(launcher, BrightnessUtils.getBrightness(launcher));
            DebugLog.log("update brightness --- >" + BrightnessUtils.getBrightness(launcher));
        } else {
            ToastUtils.showShort(launcher, "自动亮度已关闭");
            BrightnessUtils.disableAutoBrightness(launcher);
            // When auto mode is turned off, the seek bar's position is passed both to
            // setBrightness and to setSystemBrightness, so manual control resumes at the level
            // shown.
            BrightnessUtils.setBrightness(launcher, seekBar.getProgress());
            BrightnessUtils.setSystemBrightness(launcher.getContentResolver(), seekBar.getProgress());
        }
    }
}
