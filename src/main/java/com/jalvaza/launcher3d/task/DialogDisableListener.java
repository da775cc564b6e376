/*
 * Button handler of the version check dialog: it turns off further version update checks in the
 * launcher preferences, then closes the dialog.
 */
package com.jalvaza.launcher3d.task;

import android.view.View;

import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.dialog.CheckVersionDialog;

class DialogDisableListener implements View.OnClickListener {
	final ShowUpdateDialogTask owner;
	final CheckVersionDialog dialog;

	DialogDisableListener(ShowUpdateDialogTask owner, CheckVersionDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		LauncherPrefs.setCheckingVersionUpdate(owner.outer.activity, false);
		dialog.dismiss();
	}
}
