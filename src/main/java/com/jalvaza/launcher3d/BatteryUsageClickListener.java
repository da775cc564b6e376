/*
 * Sends a tap on the battery button to the system's power-usage screen when some activity can
 * handle that intent. Otherwise it opens the general Settings screen and shows a long toast asking
 * the user to check the battery there.
 */
package com.jalvaza.launcher3d;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalvaza.launcher3d.util.ToastUtils;

class BatteryUsageClickListener implements OnClickListener {

    final Launcher launcher;

    BatteryUsageClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        // resolveActivity with flags 0 returns null when no installed activity handles the intent,
        // so startActivity is only called when it can be delivered.
        if (launcher.getPackageManager().resolveActivity(intent, 0) != null) {
            launcher.startActivity(intent);
        } else {
            launcher.startActivity(new Intent(Settings.ACTION_SETTINGS));
            ToastUtils.showLong(launcher, "无法跳转查看电量，请手动查看");
        }
    }

}
