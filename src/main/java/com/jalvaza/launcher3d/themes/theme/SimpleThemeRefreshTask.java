package com.jalvaza.launcher3d.themes.theme;

import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;

import java.util.List;

class SimpleThemeRefreshTask implements Runnable {
    final SimpleThemeListFragment fragment;
    final List<ThemeInfo> themeInfos;

    SimpleThemeRefreshTask(SimpleThemeListFragment fragment, List<ThemeInfo> themeInfos) {
        this.fragment = fragment;
        this.themeInfos = themeInfos;
    }

    /**
     * Posted as a Runnable because the adapter's list and its notifications must only be touched
     * on the UI thread.
     */
    @Override
    public void run() {
        fragment.themeInfos.addAll(themeInfos);
        fragment.gridAdapter.notifyDataSetChanged();
    }
}
