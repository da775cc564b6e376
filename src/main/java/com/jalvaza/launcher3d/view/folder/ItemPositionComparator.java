/*
 * Orders folders for paging by screen, then by distance of the row from row 4, then by column.
 */
package com.jalvaza.launcher3d.view.folder;

import com.jalvaza.launcher3d.appinfo.FolderInfo;

import java.util.Comparator;

class ItemPositionComparator implements Comparator {
    final FolderLayout layout;
    ItemPositionComparator(FolderLayout layout) {
        this.layout = layout;
    }
    
    public int compareItems(FolderInfo left, FolderInfo right) { 
        // For screen 1, row 4, column 2 the key is 20 + 0 + 2 = 22, which sorts before screen 1,
        // row 3, column 0 at 20 + 4 + 0 = 24.
        return (left.screen * 20 + Math.abs(4 - left.cellY) * 4 + left.cellX) - (right.screen * 20 + Math.abs(4 - right.cellY) * 4 + right.cellX);
    }
    
    @Override
    public int compare(Object object1, Object object2) {
        return compareItems((FolderInfo) object1, (FolderInfo) object2);
    }
}
