package com.jalvaza.launcher3d.themes.wallpaper;

import com.jalvaza.launcher3d.changeicon.contents.WallpaperCategory;

import java.util.List;

class WallpaperClassifyRefresher implements Runnable {

    WallpaperClassifyListFragment fragment;
    List<WallpaperCategory> classes;

    WallpaperClassifyRefresher(WallpaperClassifyListFragment fragment, List<WallpaperCategory> classes) {
        this.fragment = fragment;
        this.classes = classes;
    }

    @Override
    public void run() {
        // Must run on the UI thread because it touches the adapter and its list.
        fragment.classes.addAll(classes);
        fragment.adapter.notifyDataSetChanged();
    }

}
