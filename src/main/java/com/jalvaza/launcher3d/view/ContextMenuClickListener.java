/*
 * Passes the option index fixed at construction, not the clicked which, to the screen manager's
 * selector, then closes the dialog.
 */
package com.jalvaza.launcher3d.view;

import android.content.DialogInterface;

class ContextMenuClickListener implements DialogInterface.OnClickListener {

    final Workspace workspace;
    final int optionIndex;

    ContextMenuClickListener(Workspace workspace, int optionIndex) {
        this.workspace = workspace;
        this.optionIndex = optionIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        workspace.screenManager.getSelector().select(optionIndex);
        dialog.dismiss();
    }
}
