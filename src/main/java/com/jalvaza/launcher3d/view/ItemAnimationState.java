/*
 * Plain data holder for one item view's animation: offsets, cell, scale, animation list and start
 * time.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.ui.GLView;

import java.util.ArrayList;

public class ItemAnimationState {
    GLView itemView;
    float offsetX;
    float offsetY;
    int cellX;
    int cellY;
    float scale;
    ArrayList<DraggableItem> animations;
    long startTime;
}
