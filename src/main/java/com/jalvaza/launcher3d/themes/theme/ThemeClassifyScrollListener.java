/*
 * Scroll listener for the classified theme item list that reruns the activity's initRootView each
 * time a scroll starts and ignores every other scroll event.
 */
package com.jalvaza.launcher3d.themes.theme;

import com.jalvaza.launcher3d.baseview.ScrollListener;

class ThemeClassifyScrollListener implements ScrollListener {
    final ThemeClassifyItemListActivity activity;

    ThemeClassifyScrollListener(ThemeClassifyItemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(int dy, int firstVisibleItem, int visibleItemCount) {

    }

    @Override
    public void onScrollStart() {
        this.activity.initRootView();
    }

    @Override
    public void onScrollStop() {

    }
}
