/*
 * Completes the off-thread path of getTexture: it draws the label into a full-size bitmap and
 * uploads it into the Texture that getTexture cached under the same text.
 */
package com.jalvaza.launcher3d;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;

import com.jalvaza.opengles2.Texture;

class TextureRenderTask implements Runnable {
	final TextManager textManager;
	final String text;
	
	TextureRenderTask(TextManager textManager, String text) {
		this.textManager = textManager;
		this.text = text;
	}
	
	
	@Override
	public void run() {
		synchronized (textManager.canvas) {
			Bitmap bitmap = Bitmap.createBitmap(textManager.textWidth, textManager.textHeight, Config.ARGB_8888);
			// No colour is set, so the label uses appText's last colour.
			textManager.appText.setText(text);
			// Looked up rather than passed in, so the upload goes to whichever Texture the cache
			// holds for this text when the task runs.
			Texture texture = textManager.textureCache.get(text);
			textManager.canvas.setBitmap(bitmap);
			
			textManager.appTextContainer.draw(textManager.canvas);
			texture.uploadBitmap(bitmap, true);
		}
	}
}
