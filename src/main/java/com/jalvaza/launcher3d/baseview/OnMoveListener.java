/*
 * Callback given the x and y float coordinates of a move.
 */
package com.jalvaza.launcher3d.baseview;

public interface OnMoveListener {

    void onMove(float x, float y);
}
