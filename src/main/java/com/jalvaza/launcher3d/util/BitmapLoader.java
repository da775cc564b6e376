/*
 * Decodes a raw resource into a bitmap; if GLUtils.getType rejects it, that bitmap is recycled and
 * the resource is decoded again with decodeResource, and whichever bitmap results is returned.
 */
package com.jalvaza.launcher3d.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

/**
 * BitmapLoader
 * 
 * 先用decodeStream对图片进行解码；若得到的Bitmap无法通过 GLUtils.getType() 检查，<br>
 * 
 * 则改用BitmapFactory.decodeResource()重新解码。
 * 
 */
public class BitmapLoader {

	public static Bitmap loadBitmap(Resources resources, int id) {
		Bitmap bitmap = BitmapFactory
				.decodeStream(resources.openRawResource(id));
		try {
			// getType throws when the bitmap's format has no matching GL type.
			GLUtils.getType(bitmap);
		} catch (Exception e) {
			bitmap.recycle();
			bitmap = BitmapFactory.decodeResource(resources, id);
		}
		return bitmap;
	}
}
