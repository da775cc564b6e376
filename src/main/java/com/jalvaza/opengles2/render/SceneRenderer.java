/*
 * Draws one RenderState per call. It sorts the state and builds the view-projection matrix once,
 * then draws each atom of the state's opaque bin with its own program, texture, matrix, uniforms,
 * render mode and clip rect. Both public entry points take this path. Every call ends with scissor
 * off and the state cleared, so a state must be refilled before it is drawn again. The matrices
 * are scratch fields shared by every draw, so calls must run one at a time on the thread whose GL
 * context is current.
 */
package com.jalvaza.opengles2.render;

import android.graphics.Rect;
import android.opengl.GLES20;

import com.jalvaza.opengles2.CameraState;
import com.jalvaza.opengles2.GlRenderUtils;
import com.jalvaza.opengles2.RenderEngine;
import com.jalvaza.opengles2.RenderStateHolder;
import com.jalvaza.opengles2.ShaderProgram;
import com.jalvaza.opengles2.ShaderPrograms;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.preprocess.RenderBin;
import com.jalvaza.opengles2.preprocess.RenderState;
import com.jalvaza.opengles2.preprocess.SorterPair;
import com.jalvaza.opengles2.ui.GLView;
import com.kusoman.gl2.Geometry;
import com.kusoman.gl2.OpenGLStatesCache;
import com.kusoman.math.Matrix4f;

/**
 * Draws the culled atoms of a frame back to front (the depth test is off, so order is what counts).
 * Each state is emptied after drawing.
 */
public class SceneRenderer {
    private final CameraState camera;
    private final OpenGLStatesCache statesCache;
    private final SorterPair sorters = new SorterPair();
    private final Matrix4f viewProjection = new Matrix4f();
    private final Matrix4f mvp = new Matrix4f();
    private final Matrix4f identity = new Matrix4f();
    /**
     * Whether the scissor test was left on, so it is switched off with a GL call only when it is
     * actually on.
     */
    private boolean scissor;

    public SceneRenderer(CameraState camera, OpenGLStatesCache statesCache) {
        this.camera = camera;
        this.statesCache = statesCache;
    }

    public void renderOpaque(RenderState state) {
        render(state);
    }

    public void renderTransparent(RenderState state) {
        render(state);
    }

    private void render(RenderState state) {
        state.sort(sorters, RenderEngine.groundPlane);
        viewProjection.multiply(camera.getProjectionMatrix(), camera.getCamera().getViewMatrix());
        // Uploads and other GL users may have bound textures since the last pass.
        statesCache.mCurrentBoundedTexture = null;
        RenderBin bin = state.getOpaqueBin();
        for (int i = 0, n = bin.getAtomCount(); i < n; i++) {
            draw(bin.getAtom(i));
        }
        setScissor(null);
        state.clear();
    }

    private void draw(Geometry2 atom) {
        Geometry geometry = atom.getGeometry();
        RenderStateHolder holder = atom.getRenderState();
        Texture texture = holder != null ? holder.getTexture() : null;
        ShaderProgram program = atom.getShaderProgram();
        // An atom without its own program gets the textured default when its state has a texture,
        // else the solid-colour one.
        if (program == null) {
            program = texture != null ? ShaderPrograms.textured() : ShaderPrograms.solidColor();
        }
        // Atoms with no geometry, or whose program needs a texture that is missing, are skipped
        // before any GL state changes.
        if (geometry == null || (program.needsTexture() && texture == null)) {
            return;
        }
        GLView owner = atom.getOwner();
        program.use(statesCache);
        // A texture that fails to bind skips the atom, even though its program is already in use
        // by then.
        if (texture != null && !GlRenderUtils.bindTexture(statesCache, texture)) {
            return;
        }
        mvp.multiply(viewProjection, owner != null ? owner.getMatrix() : identity);
        program.setUniform("u_mvp", mvp.getArray());
        program.applyUniforms(atom.getUniforms());
        statesCache.setRenderMode(atom.getRenderMode());
        setScissor(owner != null ? owner.getClipRect() : null);
        geometry.draw(program.positionLocation, program.texCoordLocation);
    }

    /** Clips to the rect, given in screen pixels from the top left; null clips nothing. */
    private void setScissor(Rect clip) {
        if (clip != null) {
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            // GL counts scissor rows from the bottom. With a camera height of 800 and a clip from
            // top 100 to bottom 300, y is 800 - 300 = 500 and the height is 200.
            GLES20.glScissor(clip.left, camera.getHeight() - clip.bottom, clip.width(), clip.height());
        } else if (scissor) {
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        }
        scissor = clip != null;
    }
}
