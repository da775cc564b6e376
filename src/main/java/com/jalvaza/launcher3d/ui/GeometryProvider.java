package com.jalvaza.launcher3d.ui;

import com.jalvaza.opengles2.Texture;
import com.kusoman.gl2.Geometry;

/**
 * A view whose mesh, texture and placement can be copied by an overlay (touch effect, drag layer).
 */
public interface GeometryProvider {

    Geometry getGeometry();

    float getWidth();

    float getHeight();

    float getDepth();

    boolean isVisible();

    Texture getTexture();

    float getAlpha();
}
