/*
 * Layout parameters for a folder grid child: its cell column and row, plus pixel offsets that
 * ItemMoveAnimation updates while the child moves.
 */
package com.jalvaza.launcher3d.view.folder;

import com.jalvaza.opengles2.ui.LayoutParams;

public class GridLayoutParams extends LayoutParams {

    public int pixelX;
    public int pixelY;
    public int gridX;
    public int gridY;

    public GridLayoutParams(int gridX, int gridY) {
        super(-2, -2, -2);
        this.gridX = gridX;
        this.gridY = gridY;
    }
}
