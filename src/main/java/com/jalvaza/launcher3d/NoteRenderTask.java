/*
 * Fills a note region that renderNote reserved with a blank bitmap off the GL thread. It renders
 * the HTML content into a new bitmap the size of noteText and hands it to refreshRegion under the
 * same key.
 */
package com.jalvaza.launcher3d;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.text.Html;

import com.jalvaza.launcher3d.util.IconTextureCache;

class NoteRenderTask implements Runnable {
	final TextManager textManager;
	final int width;
	final int height;
	final String content;
	final IconTextureCache textCache;
	final String key;
	
	NoteRenderTask(TextManager textManager, int width, int height, String content, IconTextureCache textCache, String key) {
		this.textManager = textManager;
		this.width = width;
		this.height = height;
		this.content = content;
		this.textCache = textCache;
		this.key = key;
	}
	
	@Override
	public void run() {
		// The lock serialises use of noteText and the shared canvas with the other text tasks.
		synchronized (textManager.canvas) {
			Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			// content is already HTML, built by renderNote.
			textManager.noteText.setText(Html.fromHtml(content));
			textManager.canvas.setBitmap(bitmap);
			textManager.noteText.draw(textManager.canvas);
			textCache.refreshRegion(key, bitmap);
		}
	}
}
