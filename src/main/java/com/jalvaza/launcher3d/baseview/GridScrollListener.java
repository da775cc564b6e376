/*
 * Feeds a ScrollUpdateGridView's scroll events back into it: onScroll keeps its bottom flag
 * current and forwards positions to the optional scrollListener, and onScrollStateChanged marks it
 * busy during touch scrolls and flings, then on idle clears busy, calls loadMore when the bottom
 * flag is set and reports onScrollStop.
 */
package com.jalvaza.launcher3d.baseview;

import android.widget.AbsListView;

class GridScrollListener implements android.widget.AbsListView.OnScrollListener {

    final ScrollUpdateGridView grid;

    GridScrollListener(ScrollUpdateGridView gridview) {
        grid = gridview;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Bottom means the last visible position reaches the item count, e.g. 10 + 6 >= 16; an
        // empty grid (0 + 0 >= 0) also counts as bottom.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            grid.setBottom(true);
        } else {
            grid.setBottom(false);
        }

        if (grid.scrollListener != null) {
            grid.scrollListener.onScrolled(firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        switch (i) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // 滚动到尽头时，自动加载
                grid.setBusy(false);
                if (grid.isBottom()) {
                    grid.loadMore();
                }
                if (grid.scrollListener != null) {
                    grid.scrollListener.onScrollStop();
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                grid.setBusy(true);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                grid.setBusy(true);
                break;
        }
    }
}
