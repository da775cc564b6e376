package com.jalvaza.launcher3d.themes.theme;

import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;

import java.util.List;

class ThemeClassifyRefreshTask implements Runnable {
    final ThemeClassifyItemListActivity activity;
    final List<ThemeInfo> themes;

    ThemeClassifyRefreshTask(ThemeClassifyItemListActivity activity, List<ThemeInfo> themes) {
        this.activity = activity;
        this.themes = themes;
    }

    /**
     * Posted as a Runnable so the adapter's list grows, and the adapter is notified, on the UI
     * thread.
     */
    @Override
    public void run() {
        activity.themes.addAll(themes);
        activity.adapter.notifyDataSetChanged();
    }
}
