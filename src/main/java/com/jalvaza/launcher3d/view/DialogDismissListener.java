/*
 * Dismisses the dialog on any button click, whichever button was pressed; the workspace it holds
 * is not consulted.
 */
package com.jalvaza.launcher3d.view;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

    final Workspace workspace;

    DialogDismissListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
