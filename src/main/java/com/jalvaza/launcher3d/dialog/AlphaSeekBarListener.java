/*
 * Pushes each slider value, 0 to 255, into the color wheel's alpha. fromUser is ignored, so
 * setProgress calls made in code also apply.
 */
package com.jalvaza.launcher3d.dialog;

import android.widget.SeekBar;

class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ColorPickerDialog dialog;

	AlphaSeekBarListener(ColorPickerDialog dialog) {
		this.dialog = dialog;
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		dialog.colorPicker.changeAlpha(progress);
	}

	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
