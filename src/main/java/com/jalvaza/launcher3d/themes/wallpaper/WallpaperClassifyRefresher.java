package com.jalvaza.launcher3d.themes.wallpaper;

class WallpaperClassifyRefresher implements Runnable {

    WallpaperClassifyListFragment fragment;

    WallpaperClassifyRefresher(WallpaperClassifyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Must run on the UI thread because it touches the adapter.
        fragment.adapter.notifyDataSetChanged();
    }

}
