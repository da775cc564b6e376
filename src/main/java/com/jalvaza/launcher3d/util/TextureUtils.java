/*
 * Renders drawables into bitmaps and builds Texture objects from drawable resources, caching
 * textures in a static map keyed by resource id and size. loadTexture is synchronized on the
 * class, which guards the cache, and a cached texture is returned as the same instance to every
 * caller.
 */
package com.jalvaza.launcher3d.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.jalvaza.launcher3d.LauncherApplication;
import com.jalvaza.opengles2.Texture;

import java.util.HashMap;

public class TextureUtils {

	/**
	 * No entry is removed by this class, so each id-and-size texture stays reachable once cached.
	 */
	private static HashMap<String, Texture> textureCache = new HashMap<String,Texture>();

	public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
		Bitmap bitmap = null;
		// Low-memory mode uses ARGB_4444, half the bytes per pixel of ARGB_8888, e.g. 96x96 takes
		// 18,432 bytes instead of 36,864.
		boolean lowMemory = LauncherApplication.isLowMemory();
		// A null drawable yields null before any bitmap is allocated.
		if (drawable == null) {
			return null;
		}
		if (lowMemory) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			Canvas c = new Canvas(bitmap);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(c);
		} else {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(c);
		}
		return bitmap;
	}

	public static Texture createTexture(int resId) {
		Texture texture = new com.jalvaza.opengles2.Texture(resId);

		return texture;
	}

	public static Texture getTexture(int resId, int width, int height) {
		return loadTexture(resId, width, height, true);
	}

	public static synchronized Texture loadTexture(int resId, int width, int height, boolean enableCache) {
		Texture texture;

		String key = cacheKey(resId, width, height);
		// With caching off, a fresh texture is built on every call and not stored.
		if (enableCache) {
			// cached.
			texture = textureCache.get(key);
			if (texture != null) {
				System.out.println("load from ninepatch texture caches.");
				return texture;
			}
		}

		texture = new Texture();
		Resources resources = LauncherApplication.getContext().getResources();

		// Always ARGB_8888 here, whatever the low-memory setting.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Drawable drawable = resources.getDrawable(resId);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);

		texture.setBitmap(bitmap);
		texture.setUseMipmap(false);
		// The resource entry name, the file name without its extension, becomes the texture name.
		texture.setName(resources.getResourceEntryName(resId));

		texture.setAutoRecycle(true);

		if (enableCache) {
			textureCache.put(key, texture);
		}

		return texture;

	}

	private static String cacheKey(int resId, int width, int height) {
		// e.g. resId 42 at 64x32 gives "resId=42@64x32", so the same resource at another size gets
		// its own entry.
		return "resId=" + resId + "@" + width + "x" + height;
	}

}
