/*
 * Confirm button of the tip dialog: when its checkbox is ticked, it stores false for the
 * show-hide-app preference so ShowHideTipRunnable stops showing the dialog, and it always closes
 * the dialog.
 */
package com.jalvaza.launcher3d.view;

import android.view.View;

import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.dialog.TextDialog;

class DontRemindClickListener implements View.OnClickListener {
	DontRemindClickListener(ShowHideTipRunnable showHideTipRunnable,
			TextDialog dialog) {
		this.owner = showHideTipRunnable;
		this.dialog = dialog;
	}

	final ShowHideTipRunnable owner;
	final TextDialog dialog;

	@Override
	public void onClick(View v) {
		if (dialog.isChecked()) {
			LauncherPrefs.setShowHideAppDialog(
					owner.deleteZone.workspaceLayer.getLauncher(), false);
		}

		dialog.cancel();
	}
};
