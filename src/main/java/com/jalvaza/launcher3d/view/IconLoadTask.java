/*
 * Plain field holder for start and end positions, angle, origin and alpha; other code sets and
 * reads every field.
 */
package com.jalvaza.launcher3d.view;

/**
 * Animation state of one sprite in the fan of icons that follows a multi-item drag.
 */
class IconLoadTask {
    float startX;
    float startY;
    float startZ;
    float angle;
    float endX;
    float endY;
    float endZ;
    float originX;
    float originY;
    float alpha;
}
