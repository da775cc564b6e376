/*
 * Cancel button handler for the tip dialog built in ShowHideTipRunnable: closes the dialog and
 * leaves the preference unchanged.
 */
package com.jalvaza.launcher3d.view;

import android.view.View;

import com.jalvaza.launcher3d.dialog.TextDialog;

class CancelClickListener implements View.OnClickListener {
	CancelClickListener(ShowHideTipRunnable showHideTipRunnable,
			TextDialog dialog) {
		this.owner = showHideTipRunnable;
		this.dialog = dialog;
	}

	final ShowHideTipRunnable owner;
	final TextDialog dialog;

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
};
