package com.jalvaza.launcher3d.ui;

/**
 * Type of WorkspaceLayer.screenTask, a slot for a pending screen task that nothing fills.
 */
final class ScreenTask {
}
