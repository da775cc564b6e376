/*
 * Confirm button of the theme dialog, acting on the task's choice. With a download intent it
 * checks the network and then either warns once on mobile data through a second dialog or starts
 * the download service. With a local path it applies that theme file at once. With neither it only
 * toasts and leaves the dialog open.
 */
package com.jalvaza.launcher3d.themes;

import android.content.DialogInterface;
import android.view.View;

import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.dialog.TextDialog;
import com.jalvaza.launcher3d.http.HttpConnectionStatus;
import com.show.launcher2.R;

class DownloadClickListener implements View.OnClickListener {
    
    final ThemeDialogTask task;
    
    DownloadClickListener(ThemeDialogTask task) {
        this.task = task;
    }
    
    @Override
    public void onClick(View v) {
        // The intent branch clears busy and closes the theme dialog on every path, even after the
        // offline toast or while the warning dialog is still open.
        if (task.intent != null) {
            if (!HttpConnectionStatus.getStatus().isAvailable()) {
                task.owner.launcher.showToast(R.string.internet_exception);
            } else {
                // The warning appears only on the first download and only on mobile data; its
                // confirm button also adds the network bit to the stored flags.
                if (LauncherPrefs.isOneKeyChangeThemeFirst(task.owner.launcher) && HttpConnectionStatus.getStatus().isMobile()) {
                    final TextDialog dialog = new TextDialog(//
                            task.owner.launcher, //
                            "温馨提示：",//
                            "您当前使用的是数据流量，确定要继续下载使用主题吗?" + "\r\n" + "(PS：桌面设置->特效设置->一键换主题)");
                    
                    dialog.setCancelButton(null, new SettingsClickListener(this, dialog));
                    dialog.setConfirmListener(new ConfirmDownloadClickListener(this, dialog));
                    // Back and a tap outside end the change, as the theme dialog's back does.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface d) {
                            task.owner.launcher.getLauncherUi().setChangingTheme(false);
                        }
                    });
                    // Cleared before show, so the warning never appears again, whichever of its
                    // buttons is pressed.
                    LauncherPrefs.setOneKeyChangeThemeFirst(task.owner.launcher, false);
                    dialog.show();
                } else {
                    task.owner.launcher.showToast(R.string.onekey_change_theme_start_donwload);
                    ThemeSwitcher.downloading = true;
                    task.owner.launcher.startService(task.intent);
                }
            }
            ThemeSwitcher.busy = false;
            task.owner.dialog.dismissWithAnimation();
        } else if (task.themePath != null) {// 在本地
            ThemeSwitcher.busy = false;
            task.owner.launcher.getLauncherUi().applyThemeFile(task.themePath);
            task.owner.launcher.getLauncherUi().setChangingTheme(false);
            task.owner.dialog.dismissWithAnimation();
        } else {// 没有intent ， 说明是空，没网
            task.owner.launcher.showToast("网络不给力，您可以耐心等待或是切换网络再尝试！ ");
        }
    }
    
}
