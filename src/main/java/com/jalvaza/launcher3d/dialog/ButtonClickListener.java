/*
 * Action-button listener for the chooser dialog; its onClick does nothing.
 */
package com.jalvaza.launcher3d.dialog;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	final AppChooserDialog dialog;

	ButtonClickListener(AppChooserDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
	}
}
