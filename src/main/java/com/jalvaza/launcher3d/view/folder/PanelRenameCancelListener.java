/*
 * Closes the rename dialog without touching the folder and redraws the panel.
 */
package com.jalvaza.launcher3d.view.folder;

import android.content.DialogInterface;

/**
 * Cancel button of the folder panel's rename dialog.
 */
class PanelRenameCancelListener implements DialogInterface.OnClickListener {
	final FolderPanel panel;

	PanelRenameCancelListener(FolderPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		panel.invalidate();
	}
}
