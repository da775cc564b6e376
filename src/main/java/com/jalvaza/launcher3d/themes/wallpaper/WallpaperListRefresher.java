package com.jalvaza.launcher3d.themes.wallpaper;

class WallpaperListRefresher implements Runnable {

    WallpaperListFragment fragment;

    WallpaperListRefresher(WallpaperListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Posted to the UI thread to refresh the list adapter.
        fragment.adapter.notifyDataSetChanged();
    }
}
