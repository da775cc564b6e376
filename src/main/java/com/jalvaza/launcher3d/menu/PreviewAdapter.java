/*
 * After the preview edits the workspace's pages, refresh() does the following in order: it asks
 * each ScreenLayout page to refresh its children, resets the screen manager's scroll divisor,
 * recomputes the workspace offset and invalidates it. Only after all of that does it run the
 * optional callback.
 */
package com.jalvaza.launcher3d.menu;

import com.jalvaza.launcher3d.view.ScreenLayout;
import com.jalvaza.launcher3d.view.Workspace;
import com.jalvaza.opengles2.ui.GLView;

import java.util.List;

/**
 * Brings the workspace pages up to date after the preview changed them, then runs an optional
 * callback.
 */
public class PreviewAdapter {
    private final List<?> screens;
    private final Workspace workspace;
    private final Runnable onRefreshed;

    public PreviewAdapter(List<?> screens, Workspace workspace, Runnable onRefreshed) {
        this.screens = screens;
        this.workspace = workspace;
        this.onRefreshed = onRefreshed;
    }

    public void refresh() {
        int count = workspace.getCount();
        for (int i = 0; i < count; i++) {
            GLView page = workspace.getItem(i);
            if (page instanceof ScreenLayout) {
                ((ScreenLayout) page).refreshChildren();
            }
        }
        // The divisor is the size of the given screens list, or the workspace's page count when
        // the list is null.
        workspace.getScreenManager().setScrollDivisor(screens != null ? screens.size() : count);
        workspace.refreshOffset();
        workspace.invalidate();
        if (onRefreshed != null) {
            onRefreshed.run();
        }
    }
}
