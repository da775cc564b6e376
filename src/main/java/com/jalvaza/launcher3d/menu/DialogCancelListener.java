/*
 * Click listener that dismisses the given PasswordDialog and then invalidates the owning
 * PreviewDock; it reads no text from the dialog.
 */
package com.jalvaza.launcher3d.menu;

import android.view.View;

import com.jalvaza.launcher3d.view.allapps.PasswordDialog;

class DialogCancelListener implements View.OnClickListener {
	
	final PreviewDock owner;
	final PasswordDialog dialog;
	
	DialogCancelListener(PreviewDock p, PasswordDialog dialog) {
		owner = p;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		owner.invalidate();
	}
}
