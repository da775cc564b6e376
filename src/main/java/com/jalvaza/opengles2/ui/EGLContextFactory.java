/*
 * RenderThread calls createContext when it has no context, and destroyContext on exit, or on pause
 * unless the context is preserved.
 */
package com.jalvaza.opengles2.ui;

import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

/** Creates and destroys the render thread's EGL context. */
public interface EGLContextFactory {
    EGLContext createContext(EGLDisplay display, EGLConfig config);

    void destroyContext(EGLDisplay display, EGLContext context);
}
