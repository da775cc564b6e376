/*
 * Draws one label with the smaller zeroText view into a bitmap the caller allocated and uploads it
 * into a texture; renderZeroTexture posts it when it is not on the GL thread.
 */
package com.jalvaza.launcher3d;

import android.graphics.Bitmap;

import com.jalvaza.opengles2.Texture;

class SmallBitmapDrawTask implements Runnable

	{
	final TextManager textManager;
	final String text;
	final int color;
	final Bitmap bitmap;
	final Texture texture;

	SmallBitmapDrawTask(TextManager textManager, String text, int color, Bitmap bitmap, Texture texture) {
		this.textManager = textManager;
		this.text = text;
		this.color = color;
		this.bitmap = bitmap;
		this.texture = texture;
	}

	@Override
	public void run() {
		synchronized (textManager.canvas) {
			// Uses whatever size the last TextSizeTask or TextSizeResetTask set, because those go
			// through the same handler and run in the order they were posted.
			textManager.zeroText.setText(text);
			textManager.zeroText.setTextColor(color);
			textManager.canvas.setBitmap(bitmap);
			textManager.zeroTextContainer.draw(textManager.canvas);

			texture.setLoaded(true);
			texture.uploadBitmap(bitmap, true);
		}
	}
}
