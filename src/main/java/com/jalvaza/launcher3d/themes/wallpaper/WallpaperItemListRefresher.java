package com.jalvaza.launcher3d.themes.wallpaper;

class WallpaperItemListRefresher implements Runnable {

    WallpaperItemListActivity activity;

    WallpaperItemListRefresher(WallpaperItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Posted to the UI thread to refresh the list adapter.
        activity.adapter.notifyDataSetChanged();
    }
}
