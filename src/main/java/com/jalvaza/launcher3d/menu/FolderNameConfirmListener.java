/*
 * Confirm handler for a folder-name dialog. A null or empty name, or one longer than eight
 * characters, only shows a toast and leaves the dialog open; for example 8 characters pass and 9
 * fail. An accepted name ends preview mode, creates the folder, refreshes the screens and sets
 * launcher mode 2, then dismisses the dialog and invalidates the owner.
 */
package com.jalvaza.launcher3d.menu;

import android.view.View;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.view.allapps.PasswordDialog;
import com.show.launcher2.R;

class FolderNameConfirmListener implements View.OnClickListener {
	
	final PreviewDock owner;
	final PasswordDialog dialog;
	final Launcher launcher;
	
	FolderNameConfirmListener(PreviewDock p, PasswordDialog dialog, Launcher launcher) {
		owner = p;
		this.dialog = dialog;
		this.launcher = launcher;
	}
	
	@Override
	public void onClick(View v) {
		String name = dialog.getPassword();

		if (name == null || name.equals("")) {
			launcher.showToast(owner.launcher.getString(R.string.folder_name_cannot_null));
		} else {
			if (name.length() > 8) {
				launcher.showToast(owner.launcher.getString(R.string.folder_name_too_long));
			} else {
				owner.host.animatePreview(true, false);
				owner.launcherView.setPreviewMode(false);
				owner.launcherView.createFolder(name);
				owner.launcherView.getScreenManager().refresh();
				owner.launcherView.setMode(2);
				
				dialog.dismiss();
				owner.invalidate();
				
			}
		}
	}
}
