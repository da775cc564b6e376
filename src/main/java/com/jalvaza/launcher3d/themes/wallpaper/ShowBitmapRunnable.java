/*
 * Enables Apply on the host preview activity, then shows the given bitmap in the fragment's image
 * view; it touches views, so it belongs on the UI thread.
 */
package com.jalvaza.launcher3d.themes.wallpaper;

import android.graphics.Bitmap;

class ShowBitmapRunnable implements Runnable {
	
	WallpaperPreviewFragment fragment;
	Bitmap bitmap;

	ShowBitmapRunnable(WallpaperPreviewFragment fragment, Bitmap local) {
		this.fragment = fragment;
		this.bitmap = local;
	}
	
	@Override
	public void run() {
		((WallpaperPreviewActivity) fragment.getActivity())
		.setApplyEnabled(true);
		fragment.imageView.setImageBitmap(bitmap);
	}

}
