/*
 * Cancel handler for the offline dialog that only closes the dialog held by the owning
 * DownloadTask.
 */
package com.jalvaza.launcher3d.task;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final ShowAppInfoTask owner;

	DismissDialogListener(ShowAppInfoTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.owner.dialog.dismiss();
	}
}
