/*
 * Mutable record of one drag in progress: kind, offsets and rotation, source screen and cell,
 * folder flag, dragged views and data, drop and cancel callbacks, and cancelled and visible flags.
 */
package com.jalvaza.launcher3d.controller;

import com.jalvaza.launcher3d.view.DragView;
import com.jalvaza.launcher3d.view.DraggableItem;
import com.jalvaza.opengles2.ui.GLView;

import java.util.ArrayList;

public class DragItem {
    public int kind;
    public float offsetX = 0;
    public float offsetY = 0;
    public float rotation = 0;
    /**
     * -1 means no source was recorded; DragAnimatorListener passes both values through
     * toWorldUnits and uses them as position offsets.
     */
    public int fromScreen = -1;
    public int fromCell = -1;
    public boolean isFolder = false;

    public DragView container = null;

    public ArrayList<DraggableItem> views = new ArrayList<DraggableItem>();

    public Object data = null;

    public GLView dragView = null;
    public ItemDropCallback dropCallback = null;
    public Runnable cancelCallback = null;

    public boolean isCancelled = false;
    public boolean isVisible = true;
}
