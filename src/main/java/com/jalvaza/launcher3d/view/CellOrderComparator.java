/*
 * Orders workspace views by grid cell, row first and then column, reading cellX and cellY from
 * each view's ItemInfo user data.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.opengles2.ui.GLView;

import java.util.Comparator;

class CellOrderComparator implements Comparator<GLView> {
    final Workspace workspace;

    CellOrderComparator(Workspace workspace) {
        this.workspace = workspace;
    }

    /**
     * Example: cellX 1, cellY 2 gives key 9, and cellX 3, cellY 1 gives key 7. The result is 2, so
     * the first view sorts after the second; views in the same cell compare equal.
     */
    public int compareCellOrder(GLView lhs, GLView rhs) {
        ItemInfo lpData = (ItemInfo) lhs.getUserData();
        ItemInfo rpData = (ItemInfo) rhs.getUserData();

        // row-major order on a grid four cells wide
        return lpData.cellY * 4 + lpData.cellX
                - (rpData.cellY * 4 + rpData.cellX);

    }

    @Override
    public int compare(GLView object1, GLView object2) {
        return compareCellOrder(object1, object2);
    }
}
