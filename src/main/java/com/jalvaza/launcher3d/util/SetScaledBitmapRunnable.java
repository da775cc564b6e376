/*
 * Shows the bitmap in an image view scaled uniformly so its height matches targetHeight, e.g. a
 * 200-pixel-high bitmap with target 100 gets scale 0.5 on both axes.
 */
package com.jalvaza.launcher3d.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.widget.ImageView;

final class SetScaledBitmapRunnable implements Runnable {
	final ImageView imageView;
	final Bitmap bitmap;
	final int targetHeight;

	SetScaledBitmapRunnable(ImageView imageView, Bitmap bitmap, int targetHeight) {
		this.imageView = imageView;
		this.bitmap = bitmap;
		this.targetHeight = targetHeight;
	}

	@Override
	public void run() {
		imageView.setImageBitmap(bitmap);
		Matrix matrix = new Matrix();
		matrix.set(imageView.getImageMatrix());
		float[] values = new float[9];
		matrix.getValues(values);
		float targetScale = (float) targetHeight / bitmap.getHeight();
		// setScale resets the copied matrix, so any earlier translation is lost; the matrix only
		// shows if the view's scale type is MATRIX.
		matrix.setScale(targetScale, targetScale);
		imageView.setImageMatrix(matrix);
	}
}
