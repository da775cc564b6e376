package com.jalvaza.launcher3d.themes.wallpaper;

import com.jalvaza.launcher3d.baseview.ViewStateListener;

class WallpaperItemListCallback implements ViewStateListener {

    WallpaperItemListActivity activity;

    WallpaperItemListCallback(WallpaperItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        // Reload after an error state rebuilds the activity's root view; other callbacks are
        // ignored.
        activity.initRootView();
    }

    @Override
    public void onStateChanged(int resultCode, int requestCode, int what) {

    }

    @Override
    public void onCleared() {

    }
}
