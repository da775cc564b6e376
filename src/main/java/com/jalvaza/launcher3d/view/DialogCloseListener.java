/*
 * Closes a PasswordDialog on click and invalidates the workspace so it redraws.
 */
package com.jalvaza.launcher3d.view;

import android.view.View;

import com.jalvaza.launcher3d.view.allapps.PasswordDialog;

public class DialogCloseListener implements View.OnClickListener {
    final Workspace workspace;
    final PasswordDialog dialog;

    public DialogCloseListener(Workspace workspace, PasswordDialog dialog) {
        this.workspace = workspace;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        dialog.dismiss();
        workspace.invalidate();
    }
}
