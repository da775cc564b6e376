/*
 * Sets zeroText to scale × baseTextSize and lays its container out again at the fixed label size.
 */
package com.jalvaza.launcher3d;

import android.util.TypedValue;

class TextSizeTask implements Runnable {
	final TextManager textManager;
	final float scale;

	TextSizeTask(TextManager textManager, float scale) {
		this.textManager = textManager;
		this.scale = scale;
	}

	@Override
	public void run() {
		// Always computed from the base, so scales do not compound: a base of 18 px with scale 1.2
		// gives 21.6 px, and a later 1.0 gives 18 px again.
		float size = scale * textManager.baseTextSize;

		textManager.zeroText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		TextManager.layOut(textManager.zeroTextContainer, textManager.zeroText, textManager.textWidth, textManager.textHeight);
	}
}
