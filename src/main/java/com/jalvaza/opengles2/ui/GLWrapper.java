/*
 * One method that returns a GL to use in place of the given one.
 */
package com.jalvaza.opengles2.ui;

import javax.microedition.khronos.opengles.GL;

/** Wraps the GL interface, e.g. for logging (GLSurfaceView.setGLWrapper). */
public interface GLWrapper {
    GL wrap(GL gl);
}
