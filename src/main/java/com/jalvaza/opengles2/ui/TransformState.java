/*
 * A plain holder of a view's transform inputs plus the cached matrix. Its fields are
 * package-visible and are read and written directly by code in this package.
 */
package com.jalvaza.opengles2.ui;

import com.kusoman.math.Matrix4f;

/** A GLView's pivot, rotation (radians), translation and scale, and the matrix built from them. */
class TransformState {
    final Matrix4f matrix = new Matrix4f();
    /**
     * reset sets this to true right after loading identity, leaving the rebuild to whoever reads
     * the flag.
     */
    boolean matrixDirty;
    float pivotX, pivotY, pivotZ;
    float rotateX, rotateY, rotateZ;
    float translateX, translateY, translateZ;
    float scaleX, scaleY, scaleZ;

    TransformState() {
        reset();
    }

    void reset() {
        pivotX = pivotY = pivotZ = 0;
        rotateX = rotateY = rotateZ = 0;
        translateX = translateY = translateZ = 0;
        // Scale defaults to 1 on every axis, so a reset view keeps its size; zero would collapse
        // it.
        scaleX = scaleY = scaleZ = 1;
        matrix.setIdentity();
        matrixDirty = true;
    }
}
