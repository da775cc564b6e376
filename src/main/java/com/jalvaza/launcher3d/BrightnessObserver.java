/*
 * Resyncs the dock's auto-brightness button icon and the brightness seek bar with the system
 * auto-brightness setting whenever it is notified. The seek bar is enabled only while auto mode is
 * off.
 */
package com.jalvaza.launcher3d;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;

import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.util.BrightnessUtils;
import com.show.launcher2.R;

class BrightnessObserver extends ContentObserver {
    final Launcher launcher;
    final View view;
    final SeekBar seekBar;

    BrightnessObserver(Launcher launcher, Handler h, View v, SeekBar sb) {
        super(h);
        this.launcher = launcher;
        this.view = v;
        seekBar = sb;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        boolean auto = BrightnessUtils.isAutoBrightness(this.launcher.getContentResolver());
        int id = auto ? R.drawable.icon_dock_auto_bright_on : R.drawable.icon_dock_auto_bright_off;

        view.setBackgroundResource(id);
        seekBar.setEnabled(!auto);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // The default ContentObserver implementation of this overload calls onChange(boolean), so
        // this super call is what routes through the update above; this override adds only the
        // log.
        super.onChange(selfChange, uri);
        DebugLog.log("on brightness changed --- >" + selfChange + " " + uri);
    }

}
