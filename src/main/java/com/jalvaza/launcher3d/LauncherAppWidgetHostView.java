/*
 * Lets touches pass through to the hosted widget until a press has been held for the long-press
 * timeout, then takes the rest of that gesture for itself. A down event posts a delayed
 * CheckForLongPress, and up, cancel or cancelLongPress removes it. If the check fires and
 * performLongClick reports the click as handled, hasPerformedLongPress is set. The next event seen
 * by onInterceptTouchEvent then returns true, so the widget's children get a cancel and the
 * remaining events of the gesture come to this view.
 */
package com.jalvaza.launcher3d;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Host view of an app widget. A press held for the long-press timeout is taken from the widget's
 * children and reported as a long click of this view.
 */
public class LauncherAppWidgetHostView extends AppWidgetHostView {
    /**
     * Set only by CheckForLongPress after a handled long click, and cleared by the next
     * intercepted event, by a new down, by up or cancel, and by cancelLongPress.
     */
    private boolean hasPerformedLongPress;
    /**
     * One runnable is created on the first down and reused for every later press.
     */
    private CheckForLongPress pendingCheckForLongPress;

    public LauncherAppWidgetHostView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A long press already handled consumes the rest of the gesture.
        if (hasPerformedLongPress) {
            hasPerformedLongPress = false;
            return true;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // The down is not intercepted, so children still receive it and can handle a short tap
            // themselves.
            postCheckForLongClick();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            hasPerformedLongPress = false;
            // A release or cancel before the timeout removes the pending check, so a quick tap
            // never becomes a long click.
            removeLongPressCheck();
            break;
        }
        return false;
    }

    private void postCheckForLongClick() {
        hasPerformedLongPress = false;
        if (pendingCheckForLongPress == null) {
            pendingCheckForLongPress = new CheckForLongPress(this);
        }
        // Snapshot taken when the press starts, for run to compare against the current count.
        pendingCheckForLongPress.windowAttachCount = getWindowAttachCount();
        postDelayed(pendingCheckForLongPress, ViewConfiguration.getLongPressTimeout());
    }

    private void removeLongPressCheck() {
        if (pendingCheckForLongPress != null) {
            removeCallbacks(pendingCheckForLongPress);
        }
    }

    @Override
    public void cancelLongPress() {
        // Clears the flag and the queued check as well as the superclass's own state, so nothing
        // from a cancelled gesture fires later.
        super.cancelLongPress();
        hasPerformedLongPress = false;
        removeLongPressCheck();
    }

    private static class CheckForLongPress implements Runnable {
        final LauncherAppWidgetHostView view;
        int windowAttachCount;

        CheckForLongPress(LauncherAppWidgetHostView view) {
            this.view = view;
        }

        @Override
        public void run() {
            // Skipped when the view was detached and attached again since the press began.
            if (view.getParent() != null && view.hasWindowFocus()
                    && windowAttachCount == view.getWindowAttachCount()
                    && !view.hasPerformedLongPress && view.performLongClick()) {
                // Set only when performLongClick reports the click as consumed; otherwise the
                // gesture keeps going to the children.
                view.hasPerformedLongPress = true;
            }
        }
    }
}
