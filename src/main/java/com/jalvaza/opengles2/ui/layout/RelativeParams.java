/*
 * Adds an indent, in measure pixels, that GLViewGroup adds to its start margin for children that
 * are not centred across the line.
 */
package com.jalvaza.opengles2.ui.layout;

import com.jalvaza.opengles2.ui.LayoutParams;

/** Params of a child of a GLViewGroup; indent shifts it across the line when not centred. */
public class RelativeParams extends LayoutParams {
    public int indent;

    public RelativeParams(int width, int height) {
        super(width, height);
    }
}
