/*
 * SpriteFilter used only for its side effects. For each widget view whose user data is an ItemInfo
 * it calls onResume or onPause, and it never accepts a view.
 */
package com.jalvaza.launcher3d.ui;

import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.view.allapps2.SpriteFilter;
import com.jalvaza.launcher3d.widget.WidgetLifecycle;
import com.jalvaza.opengles2.ui.GLView;

/**
 * Tells the widgets of every screen about a screen action: with SCREEN_SHOWN the widgets of the
 * shown screen resume and all others pause.
 */
class CellItemFilter implements SpriteFilter {
    static final int SCREEN_SHOWN = 10005;

    final WorkspaceLayer layer;
    final int action;
    final int screen;

    CellItemFilter(WorkspaceLayer layer, int action, int screen) {
        this.layer = layer;
        this.action = action;
        this.screen = screen;
    }

    @Override
    public boolean accept(GLView view) {
        if (view instanceof WidgetLifecycle && view.getUserData() instanceof ItemInfo) {
            ItemInfo info = (ItemInfo) view.getUserData();
            // Any other action pauses every widget, even those on the given screen. For example,
            // SCREEN_SHOWN with screen 2 resumes only the widgets on screen 2.
            if (action == SCREEN_SHOWN && info.screen == screen) {
                ((WidgetLifecycle) view).onResume();
            } else {
                ((WidgetLifecycle) view).onPause();
            }
        }
        return false;
    }
}
