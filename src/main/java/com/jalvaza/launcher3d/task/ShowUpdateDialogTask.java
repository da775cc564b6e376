/*
 * Runs on the UI thread to build and show the version-update dialog with the description and the
 * version prefixed by "v". It wires confirm to UpdateDialogClickListener, and cancel and ignore to
 * two listeners that receive this task and the dialog. The confirm listener reads downloadUrl and
 * apkPath from here.
 */
package com.jalvaza.launcher3d.task;

import com.jalvaza.launcher3d.dialog.CheckVersionDialog;

class ShowUpdateDialogTask implements Runnable {
	final String description;
	final String version;
	final String downloadUrl;
	final String apkPath;
	final VersionCheckTask outer;

	ShowUpdateDialogTask(VersionCheckTask outer, String description,String version,String downloadUrl,String apkPath) {
		this.outer = outer;
		this.description = description;
		this.version = version;
		this.downloadUrl = downloadUrl;
		this.apkPath = apkPath;
	}

	public void run() {
		final CheckVersionDialog dlg = new CheckVersionDialog(outer.activity,
				description, "v" + version);

		dlg.setConfirmListener(new UpdateDialogClickListener(this,dlg));

		dlg.setCancelListener(new DialogDisableListener(this,dlg));

		dlg.setIgnoreListener(new DialogEnableListener(this,dlg));

		dlg.show();
	}
}
