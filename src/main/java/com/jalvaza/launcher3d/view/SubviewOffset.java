/*
 * Box layout params with pixel x, y and z offsets that DragView writes and reads back as drop
 * positions.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.ui.layout.BoxParams;

public class SubviewOffset extends BoxParams {
    public int offsetX;
    public int offsetY;
    public int offsetZ;

    public SubviewOffset(int mode, int width, int height) {
        super(mode, width, height);
    }
}
