/*
 * Makes LayoutParams that wrap their content in width, height and depth, with all margins and
 * gravity left at 0.
 */
package com.jalvaza.opengles2.ui;

public class LayoutParamsFactory {
    /** Wraps the content in all three axes, as GLView's own default. */
    public static LayoutParams createDefault() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
