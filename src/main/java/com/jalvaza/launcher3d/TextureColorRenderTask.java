/*
 * renderAppTexture posts this task off the GL thread. It draws the label in the given colour into
 * a new bitmap under the canvas lock, then uploads it into the caller's texture, marking the
 * texture loaded first. Unlike the GL-thread path, it does not call onDraw.
 */
package com.jalvaza.launcher3d;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;

import com.jalvaza.opengles2.Texture;

class TextureColorRenderTask implements Runnable {
	final TextManager textManager;
	final String text;
	final int color;
	final Texture texture;
	
	TextureColorRenderTask(TextManager textManager, String text, int color, Texture texture) {
		this.textManager = textManager;
		this.text = text;
		this.color = color;
		this.texture = texture;
	}
	

	@Override
	public void run() {
		synchronized (textManager.canvas) {

			Bitmap bitmap = Bitmap.createBitmap(textManager.textWidth, textManager.textHeight, Config.ARGB_8888);
			textManager.appText.setText(text);
			textManager.appText.setTextColor(color);
			textManager.canvas.setBitmap(bitmap);
			textManager.appTextContainer.draw(textManager.canvas);
			texture.setLoaded(true);
			texture.uploadBitmap(bitmap, true);

		}
	}
}
