/*
 * Wraps a Workspace and owns its PreviewView plus an EffectController, which is created with this
 * object as host and set to the saved desktop effect. The preview shape is always read fresh from
 * LauncherPrefs, so getAdCallback and the isSlot*Full checks follow the saved id, and PreviewView
 * swaps the layout when that id changes. As an EffectHost it exposes the workspace's pages and
 * current page to the effect controller.
 */
package com.jalvaza.launcher3d.menu;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.view.ScreenLayout;
import com.jalvaza.launcher3d.view.Workspace;
import com.jalvaza.launcher3d.view.effect.EffectController;
import com.jalvaza.launcher3d.view.effect.EffectHost;
import com.jalvaza.launcher3d.view.effect.ItemEffect;
import com.jalvaza.opengles2.ui.GLView;

/**
 * Screen-level services of the workspace: the current page, the desktop transition effect of its
 * pages, and the 3D preview shapes (2001 cube, 2002 Z, 2003 U) with their page layout.
 */
public class ScreenManager implements EffectHost {
    private final Workspace workspace;
    private final PreviewView previewView;
    private final EffectController effects;
    private int screenCount;

    public ScreenManager(Workspace workspace) {
        this.workspace = workspace;
        this.previewView = new PreviewView(workspace);
        this.effects = new EffectController(this);
        effects.select(LauncherPrefs.getLauncherDesktopEffect(Launcher.getInstance()));
    }

    /**
     * Number of screens the workspace is built with.
     */
    public void setScrollDivisor(int screenCount) {
        // The value is only stored here; refresh() overwrites it with the workspace's live page
        // count.
        this.screenCount = screenCount;
    }

    public ScreenLayout getCurrent() {
        // The current page must be a ScreenLayout, or the cast throws.
        return (ScreenLayout) workspace.getItem(workspace.getPage());
    }

    /**
     * Desktop effect of the pages; the workspace feeds it its scroll progress (updateEffects).
     */
    public EffectController getSelector() {
        return effects;
    }

    public PreviewView getPreviewView() {
        return previewView;
    }

    /**
     * Re-reads the pages after the workspace changed them.
     */
    public void refresh() {
        // Unlike PreviewAdapter.refresh, the count is always the live page count, and the pages'
        // children are not refreshed.
        screenCount = workspace.getCount();
        workspace.refreshOffset();
        workspace.invalidate();
    }

    /**
     * Page layout of the chosen preview shape.
     */
    public AdStateCallback getAdCallback() {
        return previewView.getCallback(LauncherPrefs.get3dPreviewId(Launcher.getInstance()));
    }

    // A shape is "full" when it is the one in use already; none can be changed mid-animation.
    public boolean isSlotOneFull() {
        return isCurrentShape(2001);
    }

    public boolean isSlotTwoFull() {
        return isCurrentShape(2002);
    }

    public boolean isSlotThreeFull() {
        return isCurrentShape(2003);
    }

    /**
     * All three slots share one rule: they are usable only while no preview enter or leave
     * animation runs.
     */
    public boolean canUseSlotOne() {
        return !previewView.isAnimating();
    }

    public boolean canUseSlotTwo() {
        return !previewView.isAnimating();
    }

    public boolean canUseSlotThree() {
        return !previewView.isAnimating();
    }

    private boolean isCurrentShape(int id) {
        return LauncherPrefs.get3dPreviewId(Launcher.getInstance()) == id;
    }

    /**
     * Drops any half-done drag or placement before a new item is added from the preview dock.
     */
    public void clearPending() {
        workspace.clearPendingState();
    }

    @Override
    public boolean applyTo(GLView view, float offset) {
        // Nothing is applied through this host method; the result is always false.
        return false;
    }

    @Override
    public int getPage() {
        return workspace.getPage();
    }

    @Override
    public int getCount() {
        return workspace.getCount();
    }

    @Override
    public GLView getItem(int index) {
        return workspace.getItem(index);
    }

    @Override
    public void setEffect(ItemEffect effect) {
        // On the GL thread, where the effects are applied, each page drops the transform the old effect left on it;
        // the next scroll lays the new one on.
        Launcher.getInstance().runOnGlThread(new Runnable() {
            public void run() {
                // getCount is re-read on each pass, so the loop follows the page count at the
                // moment it runs on the GL thread.
                for (int i = 0; i < getCount(); i++) {
                    getItem(i).commitTransform();
                }
                // A single invalidate after all pages makes the next frame draw them without the
                // old transform.
                workspace.invalidate();
            }
        });
    }
}
