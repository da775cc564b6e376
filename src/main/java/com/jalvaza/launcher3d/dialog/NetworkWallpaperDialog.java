/*
 * Sets up TextDialog for the wallpaper-source question: its texts, the labelled check box and the
 * button labels. No button listeners are set here, so both buttons just close the dialog until a
 * caller installs listeners.
 */
package com.jalvaza.launcher3d.dialog;

import android.widget.CompoundButton;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherPrefs;

/**
 * Asks where the one-key wallpaper change takes its pictures from: the network (confirm) or the
 * local wallpapers (cancel). The check box state is saved so the choice can be remembered.
 */
public class NetworkWallpaperDialog extends TextDialog implements
        CompoundButton.OnCheckedChangeListener {
    private final Launcher launcher;

    public NetworkWallpaperDialog(Launcher launcher) {
        super(launcher, "温馨提示：", "在线壁纸需要联网下载，使用数据流量时会产生流量费用。请选择壁纸来源：");
        this.launcher = launcher;
        setCheckBoxText("记住我的选择");
        // The box starts in the state saved last time. Each toggle is saved immediately through
        // onCheckedChanged, not when a button is pressed.
        getCheckBox().setChecked(LauncherPrefs.isOnekeyChangeWallpaperCheckboxChecked(launcher));
        getCheckBox().setOnCheckedChangeListener(this);
        setCancelButton("本地壁纸", null);
        setConfirmButton("在线壁纸", null);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LauncherPrefs.setOnekeyChangeWallpaperCheckboxChecked(launcher, isChecked);
    }
}
