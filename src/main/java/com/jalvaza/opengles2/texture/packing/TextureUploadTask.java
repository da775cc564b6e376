/*
 * Deferred upload queued by updateRegion when called off the GL thread. On run it records the
 * packer's texture as bound in the captured cache, uploads the bitmap at the rectangle's corner,
 * then recycles the bitmap.
 */
package com.jalvaza.opengles2.texture.packing;

import android.graphics.Bitmap;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.opengles2.GlRenderUtils;
import com.kusoman.gl2.OpenGLStatesCache;

class TextureUploadTask implements Runnable{
	final BitmapPacker packer;

	final OpenGLStatesCache openGLStatesCache;

	final PixelRect rect;

	final Bitmap bitmap;

	TextureUploadTask(BitmapPacker packer, OpenGLStatesCache openGLStatesCache,
			PixelRect rect, Bitmap bitmap) {
		this.packer = packer;
		this.openGLStatesCache = openGLStatesCache;
		this.rect = rect;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		openGLStatesCache.mCurrentBoundedTexture=packer.texture;
		 
        // The states cache passed here is fetched from the launcher at run time, not the one
        // captured at construction.
        GlRenderUtils.uploadSubImage(Launcher.getInstance().getRenderEngine().getStatesCache(), packer.texture, rect.x, rect.y, bitmap);
        bitmap.recycle();
	}

}
