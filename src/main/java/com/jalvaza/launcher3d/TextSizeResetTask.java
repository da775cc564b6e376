/*
 * Restores zeroText to baseTextSize and lays its container out again at the label size, undoing
 * any TextSizeTask scale.
 */
package com.jalvaza.launcher3d;

import android.util.TypedValue;

class TextSizeResetTask implements Runnable {
	
	final TextManager textManager;
	
	TextSizeResetTask(TextManager textManager) {
		this.textManager = textManager;
	}
	

	@Override
	public void run() {
		textManager.zeroText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textManager.baseTextSize);
		// The new layout makes the restored size take effect before the next draw.
		TextManager.layOut(textManager.zeroTextContainer, textManager.zeroText, textManager.textWidth, textManager.textHeight);
	}
}
