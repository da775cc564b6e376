/*
 * Feeds a ScrollUpdateListView's scroll events back into it. onScroll recomputes whether the end
 * of the list is visible and forwards the positions to the list's optional scrollListener.
 * onScrollStateChanged marks the list busy while the user drags or flings, and once scrolling goes
 * idle clears busy, calls loadMore if the bottom flag is set and reports onScrollStop.
 */
package com.jalvaza.launcher3d.baseview;

import android.widget.AbsListView;

class ListScrollListener implements android.widget.AbsListView.OnScrollListener {

    final ScrollUpdateListView list;

    ListScrollListener(ScrollUpdateListView listview) {
        list = listview;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // The end is reached when the last visible position meets the item count, e.g. first 20 +
        // visible 8 >= total 28; an empty list (0 + 0 >= 0) also counts.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            list.setBottom(true);
        } else {
            list.setBottom(false);
        }
        if (list.scrollListener != null) {
            list.scrollListener.onScrolled(firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    /**
     * <p/>
     * SCROLL_STATE_IDLE
     * The view is not scrolling.
     * <p/>
     * SCROLL_STATE_FLING
     * The user had previously been scrolling using touch and had performed a fling
     * <p/>
     * SCROLL_STATE_TOUCH_SCROLL
     * The user is currently touching the screen
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        switch (i) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // 滚动到尽头时，自动加载
                list.setBusy(false);
                // isBottom reads the flag last set by onScroll, so loading follows only a scroll
                // that ended with the last item visible.
                if (list.isBottom()) {
                    list.loadMore();
                }
                if (list.scrollListener != null) {
                    list.scrollListener.onScrollStop();
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                list.setBusy(true);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                list.setBusy(true);
                break;
        }

    }
}
