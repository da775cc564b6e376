/*
 * Gives a preview layout the workspace and the host's animating flag.
 */
package com.jalvaza.launcher3d.menu;

import com.jalvaza.launcher3d.view.Workspace;

/**
 * Owner of the preview-mode page layouts.
 */
public interface PreviewHost {

    Workspace getWorkspace();

    boolean isAnimating();
}
