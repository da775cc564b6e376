/*
 * Shows a bitmap in the fragment's image view, points the wallpaper's file path at the given file
 * and enables Apply on the host preview activity; it touches views, so it belongs on the UI
 * thread.
 */
package com.jalvaza.launcher3d.themes.wallpaper;

import android.graphics.Bitmap;

import java.io.File;

class PreviewUpdateRunnable implements Runnable {
	
	WallpaperPreviewFragment fragment;
	Bitmap bitmap;
	File file;

	PreviewUpdateRunnable(WallpaperPreviewFragment fragment, Bitmap b, File file) {
		this.fragment = fragment;
		this.bitmap = b;
		this.file = file;
	}
	
	@Override
	public void run() {
		fragment.imageView.setImageBitmap(bitmap);
		fragment.wallpaperInfo.setFilePath(file
				.getAbsolutePath());
		((WallpaperPreviewActivity)fragment.getActivity()).setApplyEnabled(true);
	}

}
