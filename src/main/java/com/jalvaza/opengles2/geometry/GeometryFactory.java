/*
 * Turns sizes and corner values into Geometry meshes without shared state. create and createQuad
 * both go through createRect, so every rectangle has the same vertex order and texture-coordinate
 * mapping. createQuad then lets applyTextureRegion narrow the texture coordinates. buildBox fills
 * 24 line vertices and can overwrite a caller's Geometry instead of allocating a new one.
 */
package com.jalvaza.opengles2.geometry;

import android.opengl.GLES20;

import com.jalvaza.opengles2.texture.TextureRegion;
import com.kusoman.gl2.Geometry;

/**
 * Builds meshes: textured rectangles in the xy plane (a 4-vertex triangle strip, top row first, v = 0 at
 * the top like the bitmap) and wireframe boxes.
 */
public final class GeometryFactory {

    public static Geometry create(RectParams params) {
        return createRect(params.width, params.height, params.z, params.centered);
    }

    public static Geometry createRect(float width, float height, float z, boolean centered) {
        // Centred example: width 2 and height 1 give x0 = -1 and y0 = -0.5, so the corners run
        // from (-1, -0.5) to (1, 0.5). Uncentred, the bottom-left corner sits at the origin.
        float x0 = centered ? -width * 0.5f : 0;
        float y0 = centered ? -height * 0.5f : 0;
        Geometry g = new Geometry(GLES20.GL_TRIANGLE_STRIP, 4);
        // A strip of four draws triangles 0-1-2 and 1-2-3, so the shared diagonal runs from the
        // top-right corner to the bottom-left one.
        g.setCoordinate(0, x0, y0 + height, z);
        g.setCoordinate(1, x0 + width, y0 + height, z);
        g.setCoordinate(2, x0, y0, z);
        g.setCoordinate(3, x0 + width, y0, z);
        g.setTextureCoordinate(0, 0, 0);
        g.setTextureCoordinate(1, 1, 0);
        g.setTextureCoordinate(2, 0, 1);
        g.setTextureCoordinate(3, 1, 1);
        return g;
    }

    /** A rectangle from the origin showing the region, or the whole texture when it is null. */
    public static Geometry createQuad(float width, float height, TextureRegion region) {
        Geometry g = createRect(width, height, 0, false);
        if (region != null) {
            g.applyTextureRegion(region);
        }
        return g;
    }

    /** The 12 edges of the box as GL_LINES, written into reuse when it is given. */
    public static Geometry buildBox(Geometry reuse, float lx, float ly, float lz, float ux, float uy, float uz) {
        Geometry g = reuse != null ? reuse : new Geometry(GLES20.GL_LINES, 24);
        float[] xs = {lx, ux}, ys = {ly, uy}, zs = {lz, uz};
        int v = 0;
        for (int axis = 0; axis < 3; axis++) {
            for (int a = 0; a < 2; a++) {
                for (int b = 0; b < 2; b++) {
                    for (int end = 0; end < 2; end++) {
                        // Each axis gives four edges: end moves along that axis, and a and b pick
                        // the other two coordinates. For axis 0 with a = 0 and b = 0, vertices 0
                        // and 1 are (lx, ly, lz) and (ux, ly, lz).
                        int ix = axis == 0 ? end : a, iy = axis == 1 ? end : (axis == 0 ? a : b),
                                iz = axis == 2 ? end : b;
                        g.setCoordinate(v++, xs[ix], ys[iy], zs[iz]);
                    }
                }
            }
        }
        return g;
    }

    /** Nothing is shared between meshes, so there is nothing to free. */
    public static void release() {
    }
}
