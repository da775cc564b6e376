/*
 * Keeps the color wheel and alpha slider in step with the typed hex text.
 */
package com.jalvaza.launcher3d.dialog;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class HexTextWatcher implements TextWatcher {
	final ColorPickerDialog dialog;

	HexTextWatcher(ColorPickerDialog dialog) {
		this.dialog = dialog;
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Runs on every edit. '#' is stripped and only 6- or 8-character strings are parsed, so
	 * partial input such as "FF00" changes nothing. Setting the slider also triggers its alpha
	 * listener.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String colorStr = null;
		try {
			colorStr = s.toString().replace("#", "");
			if (colorStr.length() == 6 || colorStr.length() == 8) {
				int color = dialog.parseColor(colorStr);
				dialog.colorPicker.setColor(color);
				dialog.alphaSeekBar.setProgress(Color.alpha(color));
			}
		} catch (NumberFormatException e) {
			// Invalid hex input is ignored
		}
	}
}
