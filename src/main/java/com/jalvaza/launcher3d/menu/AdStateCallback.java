/*
 * Declares what a preview page layout must offer. PreviewView makes one layout per preview id and
 * forwards to it the enter and leave animations, frame updates, scroll progress and touch.
 */
package com.jalvaza.launcher3d.menu;

import android.view.MotionEvent;

/**
 * Contract of a preview-mode page layout (cube ring, hinged strip): entering and leaving the
 * preview, paging, adding and removing pages, and touch.
 */
public interface AdStateCallback {

    /** Drag offset of the pages, in pages. */
    void setTransitionProgress(float progress);

    /** Animates into the preview layout, then runs the callback. */
    void expand(Runnable callback);

    /** Animates back to the flat workspace, then runs the callback. */
    void collapse(Runnable callback);

    void syncCurrentPage();

    void onPageSelected(int page);

    void snapToPreviousPage();

    void snapToNextPage();

    /** Adds a page after the current one; layouts that cannot add say so. */
    void showAddScreenDenied();

    /** Removes the given page; layouts that cannot remove say so. */
    void onAddScreenDenied(int pageIndex);

    /** Per-frame update; true while the layout drives the pages. */
    boolean canScroll();

    /**
     * PreviewView.onTouch forwards here. The result tells whether the layout consumed the event.
     */
    boolean onTouchDown(MotionEvent event);

    /**
     * PreviewView.interceptTouch forwards here before the pages see the event.
     */
    boolean onTouchUp(MotionEvent event);

    int getPageIndex();
}
