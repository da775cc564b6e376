/*
 * Scroll listener that fetches the next page of online icons each time scrolling starts, running
 * an IconDownloadTask on a new thread with the fragment as its listener.
 */
package com.jalvaza.launcher3d.changeicon;

import com.jalvaza.launcher3d.baseview.ScrollListener;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.changeicon.iconlist.IconDownloadTask;

class OnlineIconCallback implements ScrollListener {

    final OnlineIconFragment fragment;

    @Override
    public void onScrolled(int i, int j, int k) {
    }

    OnlineIconCallback(OnlineIconFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrollStart() {
        DebugLog.log("get icon online 1  --- >" + fragment.page);
        // The post-increment sends the current page and then advances the fragment's counter, so
        // if page is 3 the task asks for page 3 and the next start asks for page 4.
        IconDownloadTask task = new IconDownloadTask(fragment.packageName, fragment.page++,
                fragment.pageSize);
        task.setListener(fragment);
        new Thread(task).start();

    }

    @Override
    public void onScrollStop() {
    }

}
