package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.ReadyCheck;
import com.jalvaza.launcher3d.controller.DragItemHandler;
import com.jalvaza.launcher3d.controller.ItemDropCallback;
import com.jalvaza.launcher3d.controller.LaunchResultListener;

public abstract class Workspace extends PagedView implements DragItemHandler, LaunchResultListener, ReadyCheck, ItemDropCallback {
}
