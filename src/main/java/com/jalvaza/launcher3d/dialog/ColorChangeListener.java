/*
 * Single-method callback; ColorWheelView calls it with the ARGB colour when a tap on its centre
 * disc ends.
 */
package com.jalvaza.launcher3d.dialog;

/**
 * Receives the colour chosen in a colour picker.
 */
public interface ColorChangeListener {
    void onColorChanged(int color);
}
