/*
 * Orders items by a position index built from container and screen.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.appinfo.ItemInfo;

import java.util.Comparator;

class ItemPositionComparator implements Comparator<ItemInfo> {
  final LoaderTask model;

  ItemPositionComparator(LoaderTask model) {
    this.model = model;
  }

  // orders by container first, then by screen
  public int compareByPosition(ItemInfo lhs, ItemInfo rhs) {
    int xCount = LauncherModel.getCellCountX();
    int yCount = LauncherModel.getCellCountY();
    // index = container*(cells*6) + screen*cells, with cells = X*Y. For a 4x4 grid, container -100
    // on screen 2 gives -9568 and container -101 on screen 0 gives -9696, so -101 sorts first.
    // Container order holds only while screen stays within 0 to 5.
    long lhsIndex = lhs.container * (xCount * yCount * 6) + lhs.screen
        * (xCount * yCount);
    long rhsIndex = rhs.container * (xCount * yCount * 6) + rhs.screen
        * (xCount * yCount);
    // Cells inside a screen are not compared, so items on the same container and screen compare
    // equal.
    return (int) (lhsIndex - rhsIndex);
  }

  @Override
  public int compare(ItemInfo lhs, ItemInfo rhs) {
    return compareByPosition(lhs, rhs);
  }
}
