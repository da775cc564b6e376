/*
 * A ReadyCheck that acts only while the workspace is in edit mode. It then leaves edit mode,
 * registers the workspace as a ready check with the launcher and returns true; otherwise it
 * returns false and changes nothing.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.ReadyCheck;

class EditModeBackHandler implements ReadyCheck {

    final Workspace workspace;

    EditModeBackHandler(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public boolean isReady() {
        if (workspace.iconStatus != null && workspace.iconStatus.isEditMode()) {
            workspace.exitEditMode();
            workspace.launcher.addReadyCheck(workspace);
            return true;
        }
        return false;
    }
}
