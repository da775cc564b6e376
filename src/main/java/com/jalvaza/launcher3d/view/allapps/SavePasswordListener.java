/*
 * Confirm handler for the lock dialog: in clear mode it writes null as the stored password and
 * closes the dialog, otherwise it saves what was typed.
 */
package com.jalvaza.launcher3d.view.allapps;

import android.view.View;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherPrefs;

class SavePasswordListener implements View.OnClickListener {
    final HiddenAppsDock dock;
    final boolean clearPassword;
    final Launcher launcher;

    SavePasswordListener(HiddenAppsDock dock, boolean b, Launcher launcher) {
        this.dock = dock;
        clearPassword = b;
        this.launcher = launcher;
    }

    @Override
    public void onClick(View view) {
        if (clearPassword) {
            LauncherPrefs.setHiddedappsPassword(launcher, null);
            dock.dialog.dismiss();
        } else {
            String psw = dock.dialog.getPassword();
            // A blank entry such as three spaces trims to length 0, so the dialog stays open and a
            // toast is shown.
            if (psw != null && psw.trim().length() != 0) {
                LauncherPrefs.setHiddedappsPassword(launcher, psw);
                dock.dialog.dismiss();
            } else {
                launcher.showToast("密码不能为空");
            }
        }
    }
}
