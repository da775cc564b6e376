/*
 * Click listener holding its ShowDownloadDialogTask; a click dismisses the dialog held by that
 * task's owner.
 */
package com.jalvaza.launcher3d.task;

import android.view.View;

/**
 * The "skip" button of the download dialog: closes it without downloading.
 */
class JumpClickListener implements View.OnClickListener {
    final ShowDownloadDialogTask owner;

    JumpClickListener(ShowDownloadDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.dialog.dismiss();
    }
}
