/*
 * Button handler of the version check dialog: it turns off version update checks, records the
 * owning task's offered version as ignored, and closes the dialog.
 */
package com.jalvaza.launcher3d.task;

import android.view.View;

import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.dialog.CheckVersionDialog;

class DialogEnableListener implements View.OnClickListener {
	final ShowUpdateDialogTask owner;
	final CheckVersionDialog dialog;

	DialogEnableListener(ShowUpdateDialogTask owner, CheckVersionDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		LauncherPrefs.setCheckingVersionUpdate(owner.outer.activity, false);
		LauncherPrefs.setIgnoredVersion(owner.outer.activity, owner.version);
		dialog.dismiss();
	}
}
