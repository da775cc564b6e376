/*
 * Cancel button of the rename dialog: closes the dialog, leaves the title unchanged and
 * invalidates the title strip.
 */
package com.jalvaza.launcher3d.view.folder;

import android.view.View;

import com.jalvaza.launcher3d.view.allapps.PasswordDialog;

class RenameCancelListener implements View.OnClickListener {
    final FolderTitleGridView grid;
    final PasswordDialog dialog;
    RenameCancelListener(FolderTitleGridView grid, PasswordDialog dialog) {
        this.grid = grid;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
         grid.invalidate();
    }
}
