/*
 * A ReadyCheck that scrolls the workspace back to progress 0 and always reports true.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.ReadyCheck;

class ScrollResetBackHandler implements ReadyCheck {
    final Workspace workspace;

    ScrollResetBackHandler(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public boolean isReady() {
        workspace.scrollToProgress(0.0f);
        return true;
    }
}
