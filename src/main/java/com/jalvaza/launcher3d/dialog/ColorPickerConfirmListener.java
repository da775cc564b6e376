/*
 * Confirm button handler. An unchanged color just dismisses; a changed one goes to the caller's
 * callback before dismissing. With no callback, a changed color leaves the dialog open.
 */
package com.jalvaza.launcher3d.dialog;

import android.view.View;

class ColorPickerConfirmListener implements View.OnClickListener {
	final ColorPickerDialog dialog;

	ColorPickerConfirmListener(ColorPickerDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View v) {
		if (dialog.colorPicker.getColor() == dialog.initialColor) {
			dialog.dismiss();
		} else if (dialog.callback != null) {
			dialog.callback.onColorChanged(dialog.colorPicker.getColor());
			dialog.dismiss();
		}
	}
}
