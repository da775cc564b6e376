/*
 * Shifts every vertex of a Geometry by one offset, reading and rewriting each coordinate through a
 * single reused Vector3f.
 */
package com.jalvaza.opengles2.geometry;

import com.kusoman.gl2.Geometry;
import com.kusoman.math.Vector3f;

/**
 * Edits the vertices of a mesh in place.
 */
public final class GeometryTransform {
    public static void translate(Geometry geometry, float dx, float dy, float dz) {
        Vector3f v = new Vector3f();
        for (int i = 0; i < geometry.getVertexCount(); i++) {
            geometry.getCoordinate(i, v);
            geometry.setCoordinate(i, v.getX() + dx, v.getY() + dy, v.getZ() + dz);
        }
        // The shift makes any cached bounds stale, so they are cleared.
        geometry.setCachedBounds(null);
    }
}
