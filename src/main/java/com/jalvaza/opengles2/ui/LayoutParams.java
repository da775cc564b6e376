/*
 * Mutable size, margin and gravity record for one GLView, covering width, height and depth. It has
 * margins for all six sides plus a single line margin.
 */
package com.jalvaza.opengles2.ui;

import com.jalvaza.opengles2.ui.layout.MeasureSpec;

/**
 * Size and placement of a GLView in its parent, in measure pixels: -1 fills the parent, -2 wraps
 * the content. gravity takes android.view.Gravity values.
 */
public class LayoutParams {
    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;

    public int width;
    public int height;
    public int depth;
    public int leftMargin;
    public int rightMargin;
    public int topMargin;
    public int bottomMargin;
    public int frontMargin;
    public int backMargin;
    public int gravity;
    /** Gap before the view along its container's line (GLViewGroup). */
    public int margin;
    public int duration;

    public LayoutParams(int width, int height, int depth) {
        this.width = width;
        this.height = height;
        this.depth = depth;
    }

    public LayoutParams(int width, int height) {
        // Depth defaults to 0, which is neither of the two sentinels.
        this(width, height, 0);
    }

    /**
     * Copies every field, so the copy can be edited without changing the source.
     */
    public LayoutParams(LayoutParams source) {
        this(source.width, source.height, source.depth);
        leftMargin = source.leftMargin;
        rightMargin = source.rightMargin;
        topMargin = source.topMargin;
        bottomMargin = source.bottomMargin;
        frontMargin = source.frontMargin;
        backMargin = source.backMargin;
        gravity = source.gravity;
        margin = source.margin;
        duration = source.duration;
    }

    /** Params of an exact size given in world units. */
    public static LayoutParams create(float width, float height) {
        // Each world size is converted on its own with MeasureSpec.toPixels, and depth stays 0.
        return new LayoutParams(MeasureSpec.toPixels(width), MeasureSpec.toPixels(height));
    }

    public static LayoutParams matchParent() {
        // Fills the parent in width and height only; depth stays 0.
        return new LayoutParams(MATCH_PARENT, MATCH_PARENT);
    }
}
