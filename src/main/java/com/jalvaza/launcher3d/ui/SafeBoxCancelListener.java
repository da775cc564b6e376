package com.jalvaza.launcher3d.ui;

import android.view.View;

import com.jalvaza.launcher3d.view.allapps.PasswordDialog;

/**
 * Cancel of the safe box password dialog: closes it.
 */
class SafeBoxCancelListener implements View.OnClickListener {
    final WorkspaceLayer layer;
    final PasswordDialog dialog;

    SafeBoxCancelListener(WorkspaceLayer layer, PasswordDialog dialog) {
        this.layer = layer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
