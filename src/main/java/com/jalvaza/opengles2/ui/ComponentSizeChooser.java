/*
 * Picks an EGLConfig from the sizes given at construction, using the GLSurfaceView's client
 * version. eglChooseConfig treats each size as a minimum. The loop then insists on exact red,
 * green, blue and alpha sizes, while depth and stencil stay minimums. Only the first 32 configs
 * EGL returns are examined.
 */
package com.jalvaza.opengles2.ui;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

/**
 * Asks EGL for configs with at least the given channel, depth and stencil sizes and takes the
 * one whose colour channels match exactly, else the first one EGL offers.
 */
class ComponentSizeChooser implements EGLConfigChooser {
    private final GLSurfaceView view;
    private final int red, green, blue, alpha, depth, stencil;

    ComponentSizeChooser(GLSurfaceView view, int red, int green, int blue, int alpha, int depth, int stencil) {
        this.view = view;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
        this.depth = depth;
        this.stencil = stencil;
    }

    @Override
    public EGLConfig chooseConfig(EGLDisplay display) {
        int[] spec = {EGL14.EGL_RED_SIZE, red, EGL14.EGL_GREEN_SIZE, green, EGL14.EGL_BLUE_SIZE, blue,
                EGL14.EGL_ALPHA_SIZE, alpha, EGL14.EGL_DEPTH_SIZE, depth, EGL14.EGL_STENCIL_SIZE, stencil,
                EGL14.EGL_RENDERABLE_TYPE, view.eglContextClientVersion == 2 ? EGL14.EGL_OPENGL_ES2_BIT : 1,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[32];
        int[] count = new int[1];
        // No match, or a failed call, throws instead of returning null.
        if (!EGL14.eglChooseConfig(display, spec, 0, configs, 0, configs.length, count, 0) || count[0] <= 0) {
            throw new IllegalArgumentException("No EGL config matches the configuration spec");
        }
        for (int i = 0; i < count[0]; i++) {
            EGLConfig config = configs[i];
            // Example: a request for 8, 8, 8, 0 passes over an 8888 config, whose alpha is 8, and
            // takes an 888 one with alpha 0.
            if (attrib(display, config, EGL14.EGL_RED_SIZE) == red && attrib(display, config, EGL14.EGL_GREEN_SIZE) == green
                    && attrib(display, config, EGL14.EGL_BLUE_SIZE) == blue && attrib(display, config, EGL14.EGL_ALPHA_SIZE) == alpha) {
                return config;
            }
        }
        return configs[0];
    }

    private static int attrib(EGLDisplay display, EGLConfig config, int attribute) {
        int[] value = new int[1];
        // A failed query reads as 0, so it can match a requested size of 0.
        return EGL14.eglGetConfigAttrib(display, config, attribute, value, 0) ? value[0] : 0;
    }
}
