package com.jalvaza.launcher3d.baseview;

/**
 * Scroll events of ScrollUpdateGridView and ScrollUpdateListView: each scroll, reaching the bottom
 * (load the next page) and scrolling going idle.
 */
public interface ScrollListener {
    void onScrolled(int firstVisibleItem, int visibleItemCount, int totalItemCount);

    void onScrollStart();

    void onScrollStop();
}
