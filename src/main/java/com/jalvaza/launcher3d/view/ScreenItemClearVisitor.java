/*
 * Visitor that sets visibility 0 on the items of one screen whose isVisible2() is false, and
 * returns false so every item is visited.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.view.allapps2.SpriteFilter;
import com.jalvaza.opengles2.ui.GLView;

class ScreenItemClearVisitor implements SpriteFilter {
    final Workspace workspace;
    final int screen;

    ScreenItemClearVisitor(Workspace workspace, int screen) {
        this.workspace = workspace;
        this.screen = screen;
    }

    @Override
    public boolean accept(GLView view) {
        // Each view's user data must be an ItemInfo, or the cast throws.
        if (((ItemInfo) view.getUserData()).screen == screen) {
            if (!view.isVisible2()) {
                view.setVisibility(0);
            }
        }
        return false;
    }
}
