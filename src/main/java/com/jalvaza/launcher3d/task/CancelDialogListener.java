/*
 * Cancel handler that closes the download dialog held by the owning DownloadTask and starts
 * nothing.
 */
package com.jalvaza.launcher3d.task;

import android.view.View;

class CancelDialogListener implements View.OnClickListener {
	final ShowAppInfoTask owner;

	CancelDialogListener(ShowAppInfoTask owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.owner.dialog.dismiss();
	}
}
