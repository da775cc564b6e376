/*
 * Runnable that scrolls the activity's deck view to the child index stored in restoreScrollIndex.
 */
package com.jalvaza.launcher3d.themes.theme;

class ScrollToChildTask implements Runnable {
    final NewCardStyleActivity activity;

    ScrollToChildTask(NewCardStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.deckView.scrollToChild(activity.restoreScrollIndex);
    }
}
