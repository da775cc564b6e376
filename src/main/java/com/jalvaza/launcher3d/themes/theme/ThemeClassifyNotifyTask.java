package com.jalvaza.launcher3d.themes.theme;

class ThemeClassifyNotifyTask implements Runnable {
    final ThemeClassifyListFragment fragment;

    ThemeClassifyNotifyTask(ThemeClassifyListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Posted as a Runnable so the adapter is notified on the UI thread.
     */
    @Override
    public void run() {
        fragment.adapter.notifyDataSetChanged();
    }
}
