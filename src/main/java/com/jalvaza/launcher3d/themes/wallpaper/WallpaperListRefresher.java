package com.jalvaza.launcher3d.themes.wallpaper;

import com.jalvaza.launcher3d.changeicon.contents.WallpaperCategory;

import java.util.List;

class WallpaperListRefresher implements Runnable {

    WallpaperListFragment fragment;
    List<WallpaperCategory> items;

    WallpaperListRefresher(WallpaperListFragment fragment, List<WallpaperCategory> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void run() {
        // Posted to the UI thread to add the parsed categories and refresh the list adapter.
        fragment.items.addAll(items);
        fragment.adapter.notifyDataSetChanged();
    }
}
