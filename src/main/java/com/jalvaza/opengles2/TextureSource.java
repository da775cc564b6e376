/*
 * Supplies a bitmap for a Texture and can attach itself to one.
 */
package com.jalvaza.opengles2;

import android.graphics.Bitmap;

public interface TextureSource {

	void attachTo(Texture texture);

	Bitmap getBitmap();

}
