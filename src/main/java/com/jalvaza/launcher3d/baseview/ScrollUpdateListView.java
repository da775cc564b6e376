package com.jalvaza.launcher3d.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that reports scrolling to a ScrollListener, asks for the next page when a scroll stops at
 * the bottom, and tells adapters whether it is busy scrolling.
 */
public class ScrollUpdateListView extends ListView {
    ScrollListener scrollListener;
    private boolean busy;
    private boolean bottom;

    public ScrollUpdateListView(Context context) {
        super(context);
    }

    public ScrollUpdateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollUpdateListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setNeedAddData(ScrollListener listener) {
        scrollListener = listener;
        setOnScrollListener(new ListScrollListener(this));
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isBusy() {
        return busy;
    }

    void setBottom(boolean bottom) {
        this.bottom = bottom;
    }

    boolean isBottom() {
        return bottom;
    }

    void loadMore() {
        if (scrollListener != null) {
            scrollListener.onScrollStart();
        }
    }
}
