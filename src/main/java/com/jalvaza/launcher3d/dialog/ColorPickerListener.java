/*
 * Receives picks from the wheel. It compares the wheel's current color, not newColor, with
 * initialColor; if they match it closes quietly, otherwise it reports newColor and closes.
 */
package com.jalvaza.launcher3d.dialog;

class ColorPickerListener implements ColorChangeListener {
	final ColorPickerDialog dialog;

	ColorPickerListener(ColorPickerDialog dialog) {
		this.dialog = dialog;
	}

	public void onColorChanged(int newColor) {
		if (dialog.colorPicker.getColor() == dialog.initialColor) {
			dialog.dismiss();
		} else {
			dialog.callback.onColorChanged(newColor);
			dialog.dismiss();
		}
	}
}
