/*
 * Click handler that only dismisses the dialog of its DownloadDialogRunnable's app; used when no
 * network is available.
 */
package com.jalvaza.launcher3d.util;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final DownloadDialogRunnable parent;

	DismissClickListener(DownloadDialogRunnable parent) {
		this.parent = parent;
	}

	public void onClick(View v) {
		parent.app.dialog.dismiss();
	}
}
