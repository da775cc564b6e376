/*
 * Second step of an off-thread label render: it hands the bitmap drawn by TextRenderTask to the
 * cache's refreshText for that text, and logs when no region comes back.
 */
package com.jalvaza.launcher3d;

import android.graphics.Bitmap;

import com.jalvaza.opengles2.texture.TextureRegion;

class TextRenderCallback implements Runnable {
	final TextRenderTask task;
	final Bitmap bitmap;
	
	TextRenderCallback(TextRenderTask task, Bitmap bitmap) {
		this.task = task;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		TextureRegion tr = task.cache.refreshText(task.text, bitmap);
		if (tr==null) {
			System.out.println("get text --- >"+task.text+" "+tr+" ");
		}
	}
}
