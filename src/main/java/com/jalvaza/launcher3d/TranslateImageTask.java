/*
 * Moves the wallpaper image horizontally so that its x translation becomes exactly offsetX,
 * keeping its scale and vertical position.
 */
package com.jalvaza.launcher3d;

import android.graphics.Matrix;

class TranslateImageTask implements Runnable{
	
	final Launcher launcher;
	final float offsetX;

	TranslateImageTask(Launcher launcher, float offsetX) {
		this.launcher = launcher;
		this.offsetX = offsetX;
	}

	@Override
	public void run() {
		Matrix imageMatrix = new Matrix();
		imageMatrix.set(launcher.wallpaperView.getImageMatrix());
		float[] values = new float[9];
		imageMatrix.getValues(values);
		// Posting the difference makes the result absolute: e.g. a current x of -100 with offsetX
		// -250 posts -150 and lands at -250.
		imageMatrix.postTranslate(offsetX - values[Matrix.MTRANS_X], 0);
		launcher.wallpaperView.setImageMatrix(imageMatrix);
		launcher.wallpaperView.invalidate();
	}
}
