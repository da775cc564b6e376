/*
 * Layout parameters that add a grid position and a layer, passing -2 for all three base sizes.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.ui.LayoutParams;

/**
 * Parameters of cell layout
 **/
public class CellLayoutParams extends LayoutParams {
  /**
   * placeAt stores pixel offsets here, not column and row indices.
   */
  public int cellX;
  public int cellY;
  public int layer;

  public CellLayoutParams(int x, int y, int layer) {
    super(-2, -2, -2);

    this.cellX = x;
    this.cellY = y;
    this.layer = layer;
  }
}
