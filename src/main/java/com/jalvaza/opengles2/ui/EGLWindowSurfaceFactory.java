/*
 * RenderThread creates a surface for a frame that finds none, and destroys it on pause, surface
 * loss or exit after unbinding it.
 */
package com.jalvaza.opengles2.ui;

import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/** Creates and destroys the EGL window surface drawn into; nativeWindow is the SurfaceHolder. */
public interface EGLWindowSurfaceFactory {
    EGLSurface createWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow);

    void destroySurface(EGLDisplay display, EGLSurface surface);
}
