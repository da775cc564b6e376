/*
 * Handles the confirm button of the hidden-apps password dialog by checking the typed password
 * against the one stored in LauncherPrefs. A correct password makes the workspace visible, resets
 * the mask's scroll progress, shows the private space view and closes the dialog. Empty or wrong
 * input leaves the private space closed.
 */
package com.jalvaza.launcher3d.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.view.allapps.PasswordDialog;

class PasswordConfirmListener implements OnClickListener {
    final PasswordDialog dialog;
    final Launcher launcher;
    final WorkspaceLayer panel;

    PasswordConfirmListener(WorkspaceLayer worksspaceLayer, PasswordDialog dialog, Launcher launcher) {
        this.panel = worksspaceLayer ;
        this.dialog = dialog;
        this.launcher = launcher;
    }

    @Override
    public void onClick(View view) {
        String pass = dialog.getPassword();
        // Input that is null or only whitespace is rejected with a toast, and the dialog keeps its
        // text.
        if (pass == null || pass.trim().length() == 0) {
            launcher.showToast("密码不能为空");
        } else if (pass.equals(LauncherPrefs.getHiddedappsPassword(launcher))) {
        		panel.workspace.setVisibility(1) ;
        		panel.workspaceMask.applyScrollProgress(0.0F);
        		panel.getPrivateSpaceView().show() ;
            dialog.dismiss();
        } else {
            // Clearing the field on a mismatch means the next attempt starts from an empty box.
            dialog.clearPassword();
            launcher.showToast("密码错误，请重试");
        }
    }
}
