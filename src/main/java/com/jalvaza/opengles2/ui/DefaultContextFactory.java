/*
 * Creates an EGL context for the GLSurfaceView's eglContextClientVersion, and destroys it on
 * request.
 */
package com.jalvaza.opengles2.ui;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

/** A context of the view's EGL client version (2 for GL ES 2). */
class DefaultContextFactory implements EGLContextFactory {
    private final GLSurfaceView view;

    DefaultContextFactory(GLSurfaceView view) {
        this.view = view;
    }

    @Override
    public EGLContext createContext(EGLDisplay display, EGLConfig config) {
        // A version of 0 passes no client-version attribute, so EGL's default applies; any other
        // value is requested as it is.
        int[] attribs = view.eglContextClientVersion != 0
                ? new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, view.eglContextClientVersion, EGL14.EGL_NONE}
                : new int[] {EGL14.EGL_NONE};
        // The context shares objects with no other context. On failure EGL returns EGL_NO_CONTEXT,
        // which RenderThread turns into an exception.
        return EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT, attribs, 0);
    }

    @Override
    public void destroyContext(EGLDisplay display, EGLContext context) {
        EGL14.eglDestroyContext(display, context);
    }
}
