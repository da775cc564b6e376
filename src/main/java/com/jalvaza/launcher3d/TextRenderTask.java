/*
 * Draws one app label in the given colour into a new textWidth×textHeight bitmap. It passes the
 * bitmap through launcher.postRunnable to TextRenderCallback, which refreshes the region
 * renderText reserved. renderText uses it off the GL thread, and refreshTexts uses it as well.
 */
package com.jalvaza.launcher3d;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;

import com.jalvaza.launcher3d.util.IconTextureCache;

class TextRenderTask implements Runnable {
	
	final TextManager textManager;
	final String text;
	final int color;
	final IconTextureCache cache;
	
	TextRenderTask(TextManager textManager,String text, int color, IconTextureCache cache) {
		this.textManager = textManager;
		this.text = text;
		this.color = color;
		this.cache = cache;
	}
	
	@Override
	public void run() {

		synchronized (textManager.canvas) {

			Bitmap bitmap = Bitmap.createBitmap(textManager.textWidth, textManager.textHeight, Config.ARGB_8888);
			textManager.appText.setText(text);
			textManager.appText.setTextColor(color);
			textManager.canvas.setBitmap(bitmap);
			textManager.appTextContainer.draw(textManager.canvas);
			// Posted while the lock is still held; nothing draws into this bitmap afterwards, so
			// the callback receives the finished label.
			textManager.launcher.postRunnable(new TextRenderCallback(this, bitmap));

		}
	
	}
}
