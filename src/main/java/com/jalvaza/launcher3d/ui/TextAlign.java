package com.jalvaza.launcher3d.ui;

/**
 * Horizontal alignment of text drawn into a label texture.
 */
public enum TextAlign {
    LEFT, CENTER, RIGHT
}
