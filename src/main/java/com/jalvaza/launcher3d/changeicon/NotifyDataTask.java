package com.jalvaza.launcher3d.changeicon;

/**
 * Posted so the adapter refresh happens on whichever thread runs this, typically the UI thread.
 */
class NotifyDataTask implements Runnable {
    final OnlineIconFragment fragment;

    NotifyDataTask(OnlineIconFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.iconAdapter.notifyDataSetChanged();
    }

}
