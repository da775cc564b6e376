package com.jalvaza.launcher3d.themes.theme;

class SimpleThemeRefreshTask implements Runnable {
    final SimpleThemeListFragment fragment;

    SimpleThemeRefreshTask(SimpleThemeListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Posted as a Runnable because adapter notifications must run on the UI thread.
     */
    @Override
    public void run() {
        fragment.gridAdapter.notifyDataSetChanged();
    }
}
