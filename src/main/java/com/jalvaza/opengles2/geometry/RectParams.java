/*
 * Immutable bundle of a rectangle's width, height, plane z and centring flag, read by
 * GeometryFactory.create through package-private fields.
 */
package com.jalvaza.opengles2.geometry;

/**
 * Size and placement of a rectangle made by {@link GeometryFactory#create(RectParams)}.
 */
public class RectParams {
    /**
     * Full extent along x; when centered, half of it lies on each side of the origin.
     */
    final float width;
    final float height;
    /** z of the rectangle's plane. */
    final float z;
    /** Centred on the origin instead of starting at it. */
    final boolean centered;

    /** faces: number of faces; callers always ask for 1, the only kind made. */
    public RectParams(int faces, float width, float height, float z, boolean centered) {
        this.width = width;
        this.height = height;
        this.z = z;
        this.centered = centered;
    }
}
