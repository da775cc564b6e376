package com.jalvaza.launcher3d.view.wallpaper;

class WallpaperOffsetTask implements Runnable {
	final float offset;
	final LiveWallpaper owner;
	WallpaperOffsetTask(LiveWallpaper owner, float offset) {
			this.owner = owner;
			this.offset = offset;
		}

		@Override
		public void run() {
			// With a single page the wallpaper stays centred. Otherwise the offset in [-1, 0] is
			// negated into [0, 1].
			float x = owner.launcher.getScreenLayout().getPageCount() == 1 ? 0.5f : -offset;
			owner.launcher.getLauncher().setWallpaperOffset(x);
			owner.wallpaperManager.setWallpaperOffsets(owner.windowToken, x, 0);
		}
	}
