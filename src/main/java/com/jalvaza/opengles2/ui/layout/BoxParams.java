/*
 * Layout params whose x and y, in measure pixels from the lower-left corner, are used as-is by
 * GravityLayout. GLViewGroup leaves the child out of its line entirely.
 */
package com.jalvaza.opengles2.ui.layout;

import com.jalvaza.opengles2.ui.LayoutParams;

/** Params of a child placed at a fixed spot (x, y) of a GravityLayout, in measure pixels. */
public class BoxParams extends LayoutParams {
    public int x;
    public int y;

    public BoxParams(int width, int height, int depth) {
        super(width, height, depth);
    }
}
