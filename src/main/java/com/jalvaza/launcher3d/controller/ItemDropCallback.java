/*
 * Called with the dropped view and its DragItem, plus flags for showing a message and for
 * responding.
 */
package com.jalvaza.launcher3d.controller;

import com.jalvaza.opengles2.ui.GLView;

public interface ItemDropCallback {
    void onDrop(GLView view, DragItem dragInfo, boolean showMessage,
            boolean isRespond);
}
