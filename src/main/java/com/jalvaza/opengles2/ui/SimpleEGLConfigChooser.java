/*
 * Picks a surface config through ComponentSizeChooser with 8 bits for each colour channel, passing
 * 16 as the depth size when withDepthBuffer is true and 0 otherwise.
 */
package com.jalvaza.opengles2.ui;

/** An RGB888 config, with a 16-bit depth buffer when asked for. */
class SimpleEGLConfigChooser extends ComponentSizeChooser {
    SimpleEGLConfigChooser(GLSurfaceView view, boolean withDepthBuffer) {
        super(view, 8, 8, 8, 0, withDepthBuffer ? 16 : 0, 0);
    }
}
