/*
 * Mutable pixel rectangle with public corner and size fields. The copy constructor takes all four
 * ints, so the two objects can then be edited separately.
 */
package com.jalvaza.opengles2.texture.packing;

/**
 * A rectangle of texture pixels: top-left corner and size.
 */
public class PixelRect {
    public int x, y, width, height;

    public PixelRect() {
    }

    public PixelRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public PixelRect(PixelRect other) {
        this(other.x, other.y, other.width, other.height);
    }
}
