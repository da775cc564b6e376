/*
 * Redraws a note region that already exists. It renders the note's HTML content into a new bitmap
 * the size of noteText and hands that bitmap to refreshRegion under key. renderNote posts it when
 * the region is cached and the caller is not on the GL thread.
 */
package com.jalvaza.launcher3d;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.text.Html;

import com.jalvaza.launcher3d.util.IconTextureCache;

class NoteRedrawTask implements Runnable {
	final TextManager textManager;
	final int width;
	final int height;
	final String content;
	final IconTextureCache textCache;
	final String  key;

	NoteRedrawTask(TextManager textManager, int width, int height, String content, IconTextureCache textCache, String key) {
		this.textManager = textManager;
		this.width = width;
		this.height = height;
		this.content = content;
		this.textCache = textCache;
		this.key = key;
	}

	@Override
	public void run() {
		// Holds the canvas lock because noteText and the canvas are shared with every other text
		// task.
		synchronized (textManager.canvas) {
			Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			// content arrives already converted by renderNote, with newlines as <br/> and
			// whitespace as &nbsp;.
			textManager.noteText.setText(Html.fromHtml(content));
			textManager.canvas.setBitmap(bitmap);
			textManager.noteText.draw(textManager.canvas);
			textCache.refreshRegion(key, bitmap);
		}
	}
}
