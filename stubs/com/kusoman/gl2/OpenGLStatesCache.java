// Stand-in for the unserved com.kusoman.gl2 library: remembers the bound texture, the program in use and
// the render mode so repeated GL calls are skipped.
package com.kusoman.gl2;

import android.opengl.GLES20;

import com.jalvaza.opengles2.RenderMode;
import com.jalvaza.opengles2.Texture;

public class OpenGLStatesCache {
    public Texture mCurrentBoundedTexture;
    private int currentProgram = -1;
    private RenderMode currentMode;

    /** Forgets everything, e.g. after a new GL context was created. */
    public void reset() {
        mCurrentBoundedTexture = null;
        currentProgram = -1;
        currentMode = null;
    }

    public void useProgram(int handle) {
        if (handle != currentProgram) {
            GLES20.glUseProgram(handle);
            currentProgram = handle;
        }
    }

    /** Binds the texture's GL name unless this texture is bound already. */
    public void bindTexture(Texture texture, int glName) {
        if (texture != mCurrentBoundedTexture) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, glName);
            mCurrentBoundedTexture = texture;
        }
    }

    public void setRenderMode(RenderMode mode) {
        if (mode != currentMode) {
            mode.apply();
            currentMode = mode;
        }
    }
}
