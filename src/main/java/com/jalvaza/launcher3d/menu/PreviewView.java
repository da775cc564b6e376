/*
 * Keeps one AdStateCallback at a time, which getCallback makes or replaces. It also keeps an
 * animating flag: enter and exit set it, and AnimationEnd clears it just before the caller's end
 * action runs. While the flag is set, scroll progress is dropped. Touch and frame updates pass
 * through whenever a layout exists.
 */
package com.jalvaza.launcher3d.menu;

import android.view.MotionEvent;

import com.jalvaza.launcher3d.view.Workspace;

/**
 * Drives the workspace's 3D preview: picks the page layout for the chosen shape (2001 cube ring,
 * 2002 and 2003 hinged strip), runs its enter and leave animations and passes touch and scroll to
 * it.
 */
public class PreviewView implements PreviewHost {
    private final Workspace workspace;
    private AdStateCallback callback;
    private int callbackId;
    private boolean animating;

    public PreviewView(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public Workspace getWorkspace() {
        return workspace;
    }

    @Override
    public boolean isAnimating() {
        return animating;
    }

    /**
     * The layout for the given preview id; a new one is made when the id changes.
     */
    public AdStateCallback getCallback(int previewId) {
        if (callback == null || previewId != callbackId) {
            // Any id other than 2001 gets a CubeTransition, so 2002, 2003 and unknown ids share
            // that layout.
            callback = previewId == 2001 ? new CubeEffect(this) : new CubeTransition(this);
            callbackId = previewId;
        }
        return callback;
    }

    public void enter(int previewId, Runnable endAction) {
        animating = true;
        getCallback(previewId).expand(new AnimationEnd(endAction));
    }

    public void exit(Runnable endAction) {
        // When no layout was ever made there is nothing to collapse, so the end action runs at
        // once and the flag is left untouched.
        if (callback == null) {
            if (endAction != null) {
                endAction.run();
            }
            return;
        }
        animating = true;
        callback.collapse(new AnimationEnd(endAction));
    }

    /**
     * First look at a touch event (down is recorded here); true keeps the event from the pages.
     */
    public boolean interceptTouch(MotionEvent event) {
        // Forwards to the layout's onTouchUp; returns false when no layout exists yet.
        return callback != null && callback.onTouchUp(event);
    }

    /**
     * Drags and flings of the preview.
     */
    public boolean onTouch(MotionEvent event) {
        return callback != null && callback.onTouchDown(event);
    }

    /**
     * Called every frame while the preview shows.
     */
    public void update() {
        if (callback != null) {
            callback.canScroll();
        }
    }

    public void setScrollProgress(float progress) {
        // Progress from the workspace is ignored during enter or leave, so it cannot move pages
        // the animation is placing.
        if (callback != null && !animating) {
            callback.setTransitionProgress(progress);
        }
    }

    private class AnimationEnd implements Runnable {
        final Runnable endAction;

        AnimationEnd(Runnable endAction) {
            this.endAction = endAction;
        }

        @Override
        public void run() {
            animating = false;
            if (endAction != null) {
                endAction.run();
            }
        }
    }
}
