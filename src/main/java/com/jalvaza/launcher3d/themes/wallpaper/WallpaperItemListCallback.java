/*
 * Scroll listener for the wallpaper item list. It reacts only when a scroll starts, asking the
 * activity to initialise its root view, and ignores scroll progress and stop.
 */
package com.jalvaza.launcher3d.themes.wallpaper;

import com.jalvaza.launcher3d.baseview.ScrollListener;

class WallpaperItemListCallback implements ScrollListener {

    WallpaperItemListActivity activity;

    WallpaperItemListCallback(WallpaperItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStart() {
        activity.initRootView();
    }

    @Override
    public void onScrolled(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStop() {

    }
}
