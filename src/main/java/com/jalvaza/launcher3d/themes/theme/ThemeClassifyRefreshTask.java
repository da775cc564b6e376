package com.jalvaza.launcher3d.themes.theme;

class ThemeClassifyRefreshTask implements Runnable {
    final ThemeClassifyItemListActivity activity;

    ThemeClassifyRefreshTask(ThemeClassifyItemListActivity activity) {
        this.activity = activity;
    }

    /**
     * Posted as a Runnable so the adapter is notified on the UI thread.
     */
    @Override
    public void run() {
        activity.adapter.notifyDataSetChanged();
    }
}
