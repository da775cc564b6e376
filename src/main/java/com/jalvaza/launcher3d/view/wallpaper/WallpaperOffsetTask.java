package com.jalvaza.launcher3d.view.wallpaper;

/**
 * Applies one scroll offset on the launcher handler, both to the launcher's own record and to the
 * system wallpaper.
 */
class WallpaperOffsetTask implements Runnable {
	final float offset;
	final LiveWallpaper owner;
	WallpaperOffsetTask(LiveWallpaper owner, float offset) {
			this.owner = owner;
			this.offset = offset;
		}

		@Override
		public void run() {
			// With a single page the wallpaper stays centred at 0.5 whatever the offset.
			if(owner.launcher.getScreenLayout().getPageCount()==1){
				owner.launcher.getLauncher().setWallpaperOffset(0.5f);
				owner.wallpaperManager.setWallpaperOffsets(owner.windowToken, 0.5f, 0);
			}else{
				// Negates the offset from [-1, 0] into [0, 1], so -0.25 becomes 0.25; the vertical
				// offset is always 0.
				owner.launcher.getLauncher().setWallpaperOffset(-offset);
				owner.wallpaperManager.setWallpaperOffsets(owner.windowToken, -offset, 0);
			}
		}
	}
