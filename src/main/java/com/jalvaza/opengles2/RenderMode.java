/*
 * Value objects holding a blend flag and the two glBlendFunc factors; apply turns them into GL
 * state.
 */
package com.jalvaza.opengles2;

import android.opengl.GLES20;

/**
 * How a shape is blended into the frame. Colours are premultiplied, so DEFAULT is ordinary alpha
 * blending and OVERLAY adds light.
 */
public class RenderMode {
    public static final RenderMode DEFAULT = new RenderMode(true);
    public static final RenderMode OVERLAY = new RenderMode(true, GLES20.GL_ONE, GLES20.GL_ONE);

    private final boolean blend;
    private final int srcFactor;
    private final int dstFactor;

    public RenderMode(boolean blend) {
        // ONE, ONE_MINUS_SRC_ALPHA suits premultiplied colour: result = src + dst × (1 − src
        // alpha). With blend false the factors are never used.
        this(blend, GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    private RenderMode(boolean blend, int srcFactor, int dstFactor) {
        this.blend = blend;
        this.srcFactor = srcFactor;
        this.dstFactor = dstFactor;
    }

    public boolean isBlended() {
        return blend;
    }

    /** Sets the GL blend state; GL thread only. */
    public void apply() {
        if (blend) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(srcFactor, dstFactor);
        } else {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }
}
