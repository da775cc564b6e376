/*
 * Draws one app label into a bitmap the caller allocated and uploads it into the given texture;
 * renderAppTextureWithoutLayout posts it when it is not on the GL thread.
 */
package com.jalvaza.launcher3d;

import android.graphics.Bitmap;

import com.jalvaza.opengles2.Texture;

class BitmapDrawTask implements Runnable {
	final TextManager textManager;
	final String text;
	final int color;
	final Bitmap bitmap;
	final Texture texture;
	
	BitmapDrawTask(TextManager textManager, String text, int color, Bitmap bitmap, Texture texture) {
		this.textManager = textManager;
		this.text = text;
		this.color = color;
		this.bitmap = bitmap;
		this.texture = texture;
	}
	
	@Override
	public void run() {
		// The shared canvas lock keeps other tasks from changing appText or retargeting the canvas
		// in the middle of this draw.
		synchronized (textManager.canvas) {
			textManager.appText.setText(text);
			textManager.appText.setTextColor(color);
			textManager.canvas.setBitmap(bitmap);
			textManager.appTextContainer.draw(textManager.canvas);
			// Marks the texture loaded before the upload, as the GL-thread path does.
			texture.setLoaded(true);
			texture.uploadBitmap(bitmap, true);

		}
	}

}
