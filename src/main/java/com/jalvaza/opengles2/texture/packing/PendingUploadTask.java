/*
 * Deferred upload queued by pack when it cannot upload at once. On run it marks the packer's
 * texture as bound in the captured states cache, copies the bitmap into the texture at the
 * rectangle's top-left corner, then recycles the bitmap. The bitmap must therefore be a copy that
 * nobody else uses.
 */
package com.jalvaza.opengles2.texture.packing;

import android.graphics.Bitmap;

import com.jalvaza.opengles2.GlRenderUtils;
import com.kusoman.gl2.OpenGLStatesCache;

class PendingUploadTask implements Runnable{

	final BitmapPacker packer;

	final OpenGLStatesCache openGLStatesCache;

	final PixelRect rect;

	final Bitmap bitmap;

	PendingUploadTask(BitmapPacker packer, OpenGLStatesCache openGLStatesCache,
			PixelRect rect, Bitmap bitmap) {
		this.packer = packer;
		this.openGLStatesCache = openGLStatesCache;
		this.rect = rect;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		openGLStatesCache.mCurrentBoundedTexture=packer.getBoundTexture(); 
        GlRenderUtils.uploadSubImage(openGLStatesCache, packer.getBoundTexture(), rect.x, rect.y, bitmap);
        bitmap.recycle();
	}

}
