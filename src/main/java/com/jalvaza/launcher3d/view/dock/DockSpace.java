package com.jalvaza.launcher3d.view.dock;

import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.launcher3d.controller.DragItemHandler;
import com.jalvaza.launcher3d.controller.DropTarget;

public abstract class DockSpace extends GLView implements DragItemHandler, DropTarget {
}
