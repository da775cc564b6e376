/*
 * Runnable that shows the fragment's middle-size wallpaper image in its image view through the
 * fragment's preview loader; it touches a view, so it belongs on the UI thread.
 */
package com.jalvaza.launcher3d.themes.wallpaper;

class ImageLoadRunnable implements Runnable {
	
	WallpaperPreviewFragment fragment;
	
	ImageLoadRunnable(WallpaperPreviewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.previewLoader.display(fragment.wallpaperInfo.getMiddleImage(),
				fragment.imageView);
	}

}
