/*
 * A callback that receives the clicked GLView itself, so one listener can serve many views.
 */
package com.jalvaza.opengles2.ui;

/** Click listener of a GLView. */
public interface StateListener {
    void onClick(GLView view);
}
