/*
 * A single hook that RenderThread calls once for each new context to pick its EGLConfig.
 */
package com.jalvaza.opengles2.ui;

import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

/** Picks the frame-buffer configuration of the render thread's EGL context and surface. */
public interface EGLConfigChooser {
    EGLConfig chooseConfig(EGLDisplay display);
}
