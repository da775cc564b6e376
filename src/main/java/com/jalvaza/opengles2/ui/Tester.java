/*
 * A named GLView that draws nothing. Its fixed width, height and depth params make a parent
 * reserve exactly that much room.
 */
package com.jalvaza.opengles2.ui;

/** An empty view that only takes up room: the given size in measure pixels. */
public class Tester extends GLView {
    public Tester(int width, int height, int depth) {
        super("Tester");
        setLayoutParams(new LayoutParams(width, height, depth));
    }
}
