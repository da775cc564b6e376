/*
 * Runnable run when loading themes fails. It refreshes the deck with the datums already held and
 * restores the saved stack scroll, using 0.3 in place of a zero value, then redraws the deck.
 */
package com.jalvaza.launcher3d.themes.theme;

import com.jalvaza.launcher3d.changeicon.log.DebugLog;

class ThemeLoadFailedTask implements Runnable {
    final NewCardStyleActivity activity;

    ThemeLoadFailedTask(NewCardStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DebugLog.log("loading themes failed --- >" + activity.datums.size());
        activity.deckView.notifyDataSetChanged(false);
        if (activity.scrollPosition == 0) {
            activity.scrollPosition = 0.3f;
        }
        activity.deckView.getScroller().setStackScroll(activity.scrollPosition);
        activity.deckView.invalidate();
    }
}
