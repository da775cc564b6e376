/*
 * Owns the list of animations the render thread ticks; other threads add to it through queue,
 * under its lock. Each onDrawFrame advances the RenderLoop clock and ticks a snapshot of the
 * animations at the new render time. It then drops those that report they are over, clears the
 * buffers and has the engine update. It asks for another frame while any animation remains.
 */
package com.jalvaza.opengles2;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.jalvaza.opengles2.animation.Animation;
import com.jalvaza.opengles2.util.GlUtils;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Called by the render thread: sets the engine up for each GL context and surface size, and draws each
 * frame after ticking the queued animations.
 */
public class Renderer implements GLSurfaceView.Renderer {
    private final RenderLoop loop;
    private final RenderEngine engine;
    private final ArrayList<Animation> animations = new ArrayList<Animation>();
    /**
     * Reused each frame as a copy, so animations ticked outside the lock can queue others without
     * a ConcurrentModificationException.
     */
    private final ArrayList<Animation> frameAnimations = new ArrayList<Animation>();

    Renderer(RenderLoop loop, RenderEngine engine) {
        this.loop = loop;
        this.engine = engine;
    }

    /** Queues the animation, starting it unless it is running already. */
    public void addAnimation(Animation animation) {
        animation.runOn(this);
    }

    /** Adds the animation to the ticked ones unless it is there already. */
    public void queue(Animation animation) {
        synchronized (animations) {
            if (!animations.contains(animation)) {
                animations.add(animation);
            }
        }
        // No render is requested until the engine has a view.
        if (engine.getGLView() != null) {
            engine.requestRender();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GlUtils.init();
        // The new context holds none of the old names, so textures and programs are rebuilt on
        // use. The state cache is reset because the bindings it remembers belong to the old
        // context.
        GlRenderUtils.onContextCreated();
        engine.getStatesCache().reset();
        engine.initGL(null);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        engine.resize(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        long delta = loop.tick(System.nanoTime());
        long now = loop.getRenderTime();
        synchronized (animations) {
            frameAnimations.addAll(animations);
        }
        for (Animation a : frameAnimations) {
            if (!a.tick(now)) {
                synchronized (animations) {
                    animations.remove(a);
                }
            }
        }
        frameAnimations.clear();
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        engine.update(now, delta);
        boolean more;
        synchronized (animations) {
            more = !animations.isEmpty();
        }
        // Frames keep coming only while animations remain queued.
        if (more) {
            engine.requestRender();
        }
    }
}
