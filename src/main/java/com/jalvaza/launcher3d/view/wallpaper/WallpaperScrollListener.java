package com.jalvaza.launcher3d.view.wallpaper;

/**
 * Scroll and drag callbacks that the launcher sends to the wallpaper view.
 */
public interface WallpaperScrollListener {
	void onScrollOffset(float offset);
	
	/**
	 * In LiveWallpaper, true makes the scroll go ahead even while scrolling is disabled.
	 */
	void scrollTo(float offset, boolean immediate);
	
	boolean onDrag(float paramx, float offset);
	
	void setScrollDivisor(int offset);
	
	void setScrollEnabled(boolean enable);

	void onScrollStop();
}
