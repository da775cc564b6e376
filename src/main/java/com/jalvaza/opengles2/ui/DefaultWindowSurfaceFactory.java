/*
 * Creates and destroys EGL window surfaces with an empty attribute list, so EGL's defaults apply.
 * RenderThread hands in the view's SurfaceHolder as the native window.
 */
package com.jalvaza.opengles2.ui;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory {
    @Override
    public EGLSurface createWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow) {
        return EGL14.eglCreateWindowSurface(display, config, nativeWindow, new int[] {EGL14.EGL_NONE}, 0);
    }

    @Override
    public void destroySurface(EGLDisplay display, EGLSurface surface) {
        EGL14.eglDestroySurface(display, surface);
    }
}
