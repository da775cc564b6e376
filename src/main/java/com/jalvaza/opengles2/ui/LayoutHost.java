/*
 * What a parent offers its children: its world matrix, its tag and its redraw flag.
 */
package com.jalvaza.opengles2.ui;

import com.kusoman.math.Matrix4f;

/** A parent in the view tree: its world matrix, path name and redraw state. */
public interface LayoutHost {
    Matrix4f getMatrix();

    String getTag();

    boolean isRedrawRequested();

    void requestRedraw();
}
