/*
 * Listener for the no-result panel's close image. A click reaches the panel's owning search layout
 * and clears its input line.
 */
package com.jalvaza.launcher3d.t9search;

import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.StateListener;

class NoResultCloseListener implements StateListener {
    final NoResultPanel panel;
    final T9SearchLayout owner;

    NoResultCloseListener(NoResultPanel noResultPanel, T9SearchLayout onRelayout) {
        this.panel = noResultPanel;
        this.owner = onRelayout;
    }

    @Override
    public void onClick(GLView view) {
        panel.owner.inputLine.clearInput();
    }
}
