package com.jalvaza.launcher3d.themes.wallpaper;

import com.jalvaza.launcher3d.changeicon.contents.MyWallpaperInfo;

import java.util.List;

class WallpaperItemListRefresher implements Runnable {

    WallpaperItemListActivity activity;
    List<MyWallpaperInfo> wallpapers;
    List<String> middleImages;

    WallpaperItemListRefresher(WallpaperItemListActivity activity, List<MyWallpaperInfo> wallpapers, List<String> middleImages) {
        this.activity = activity;
        this.wallpapers = wallpapers;
        this.middleImages = middleImages;
    }

    @Override
    public void run() {
        // Posted to the UI thread to append the parsed page to both lists, in step, and refresh the
        // list adapter.
        activity.wallpapers.addAll(wallpapers);
        activity.middleImages.addAll(middleImages);
        activity.adapter.notifyDataSetChanged();
    }
}
