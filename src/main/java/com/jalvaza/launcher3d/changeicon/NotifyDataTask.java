package com.jalvaza.launcher3d.changeicon;

import java.util.List;

/**
 * Posted so the loaded icons join the adapter's list, and the adapter refresh happens, on whichever
 * thread runs this, typically the UI thread.
 */
class NotifyDataTask implements Runnable {
    final OnlineIconFragment fragment;
    final List<String> iconUrls;

    NotifyDataTask(OnlineIconFragment fragment, List<String> iconUrls) {
        super();
        this.fragment = fragment;
        this.iconUrls = iconUrls;
    }

    @Override
    public void run() {
        fragment.iconUrls.addAll(iconUrls);
        fragment.iconAdapter.notifyDataSetChanged();
    }

}
