package com.jalvaza.launcher3d.view;

/**
 * Visitor that shows any hidden item whose screen matches: ScreenItemResetVisitor under a second
 * name, which the workspace runs.
 */
class ScreenItemClearVisitor extends ScreenItemResetVisitor {

    ScreenItemClearVisitor(Workspace workspace, int screen) {
        super(workspace, screen);
    }
}
