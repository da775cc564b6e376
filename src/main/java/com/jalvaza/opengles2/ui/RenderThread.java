/*
 * Runs the GL loop of one GLSurfaceView on its own thread. Other threads change flags under the
 * shared GLThreadManager monitor and notify it. The loop wakes, picks one action per pass (exit, a
 * queued event, a pause or surface change, or a frame), and runs events and frames outside the
 * monitor but under the view's lock. The display and context are created with the first surface
 * and kept until exit, or until a pause that does not preserve them. onPause, onResume,
 * surfaceDestroyed and requestExit block until the loop acts, so every state change the loop makes
 * must notify the monitor.
 */
package com.jalvaza.opengles2.ui;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import java.util.ArrayList;

/**
 * The GL thread of a GLSurfaceView. It sets up EGL (display, config, context, window surface)
 * once the surface exists, runs queued events, and draws a frame whenever one is requested, or
 * all the time in render mode 1. Every frame is drawn under the view's render lock, the lock
 * touch dispatch takes. State changes go through the shared GLThreadManager monitor.
 */
class RenderThread extends Thread {
    private final GLSurfaceView view;
    private final android.opengl.GLSurfaceView.Renderer renderer;
    private final GLThreadManager manager = GLSurfaceView.sGLThreadManager;
    private final ArrayList<Runnable> eventQueue = new ArrayList<Runnable>();

    /**
     * Changed only by this thread, under the monitor. onPause and onResume wait until it matches
     * requestPaused, the value callers ask for.
     */
    volatile boolean paused;
    /**
     * Set by GLThreadManager.threadExiting. Every waiting caller checks it, so none keeps blocking
     * on a thread that has ended.
     */
    boolean exited;
    private boolean requestPaused;
    private boolean shouldExit;
    private boolean hasSurface;
    /**
     * Both start true, so the first frame after a surface and a size exist calls onSurfaceChanged
     * and draws, even in on-demand mode.
     */
    private boolean sizeChanged = true;
    private boolean renderRequested = true;
    /**
     * 1 draws a frame on every pass; any other value draws only when renderRequested is set.
     */
    private int renderMode = 1;
    private int width;
    private int height;

    private EGLDisplay display;
    private EGLConfig config;
    private EGLContext context;
    private EGLSurface surface;

    RenderThread(GLSurfaceView view, android.opengl.GLSurfaceView.Renderer renderer) {
        super("RenderThread");
        this.view = view;
        this.renderer = renderer;
    }

    @Override
    public void run() {
        try {
            // An interrupt during the loop's wait ends the thread, just as an exit request does.
            guardedRun();
        } catch (InterruptedException e) {
            // asked to stop
        } finally {
            // Cleanup runs on every exit path, including an EGL exception thrown from the loop.
            // The surface is released before the context.
            synchronized (manager) {
                releaseSurface();
                releaseContext();
            }
            manager.threadExiting(this);
        }
    }

    private void guardedRun() throws InterruptedException {
        while (true) {
            Runnable event = null;
            boolean createSurface = false;
            boolean changeSize = false;
            int w = 0, h = 0;
            synchronized (manager) {
                // Checks run in priority order: exit, then one queued event, then pause changes
                // and surface loss, then whether a frame is due. With nothing to do, the loop
                // waits for a notify.
                while (true) {
                    if (shouldExit) {
                        return;
                    }
                    // Events run even while paused or without a surface, so an event may find no
                    // current context. A steady stream of events also holds off a pause until the
                    // queue drains.
                    if (!eventQueue.isEmpty()) {
                        event = eventQueue.remove(0);
                        break;
                    }
                    if (paused != requestPaused) {
                        paused = requestPaused;
                        if (paused) {
                            releaseSurface();
                            // Keeping the context means a resume skips onSurfaceCreated, because
                            // createEglSurface then reports no new context.
                            if (!view.preserveEGLContextOnPause) {
                                releaseContext();
                            }
                        }
                        manager.notifyAll();
                    }
                    // Releases the EGL surface once the window is gone; the notify ends
                    // surfaceDestroyed's wait.
                    if (!hasSurface && surface != null) {
                        releaseSurface();
                        manager.notifyAll();
                    }
                    if (hasSurface && !paused && width > 0 && height > 0 && (renderRequested || renderMode == 1)) {
                        if (surface == null) {
                            createSurface = true;
                            sizeChanged = true;
                        }
                        changeSize = sizeChanged;
                        sizeChanged = false;
                        renderRequested = false;
                        // Width and height are copied under the monitor, so the renderer gets both
                        // values from the same resize.
                        w = width;
                        h = height;
                        break;
                    }
                    manager.wait();
                }
            }
            if (event != null) {
                view.lock();
                try {
                    // Runs holding the view's lock but not the monitor, so other threads can keep
                    // queueing work meanwhile.
                    event.run();
                } finally {
                    view.unlock();
                }
                continue;
            }
            view.lock();
            try {
                // onSurfaceCreated runs only when a context was just made; a surface rebuilt on a
                // kept context gets only onSurfaceChanged. The renderer receives null for every
                // GL10 argument and must not use it.
                if (createSurface && createEglSurface()) {
                    renderer.onSurfaceCreated(null, null);
                }
                if (changeSize) {
                    renderer.onSurfaceChanged(null, w, h);
                }
                if (view.contentHandler != null) {
                    view.contentHandler.layoutIfNeeded();
                }
                renderer.onDrawFrame(null);
            } finally {
                view.unlock();
            }
            // The swap happens after the lock is released, so touch dispatch is not held up by it.
            EGL14.eglSwapBuffers(display, surface);
        }
    }

    /** Makes the window surface current, creating display and context first when needed. Returns true for a new context. */
    private boolean createEglSurface() {
        boolean newContext = false;
        if (context == null) {
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
                throw new RuntimeException("eglInitialize failed: " + EGL14.eglGetError());
            }
            config = view.eglConfigChooser.chooseConfig(display);
            context = view.eglContextFactory.createContext(display, config);
            if (context == null || context == EGL14.EGL_NO_CONTEXT) {
                // Set to null before throwing, so the cleanup in run does not try to destroy a
                // context that was never created.
                context = null;
                throw new RuntimeException("createContext failed: " + EGL14.eglGetError());
            }
            newContext = true;
        }
        surface = view.eglWindowSurfaceFactory.createWindowSurface(display, config, view.getHolder());
        if (surface == null || surface == EGL14.EGL_NO_SURFACE) {
            surface = null;
            throw new RuntimeException("createWindowSurface failed: " + EGL14.eglGetError());
        }
        if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
            throw new RuntimeException("eglMakeCurrent failed: " + EGL14.eglGetError());
        }
        return newContext;
    }

    private void releaseSurface() {
        if (surface != null) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            view.eglWindowSurfaceFactory.destroySurface(display, surface);
            surface = null;
        }
    }

    private void releaseContext() {
        if (context != null) {
            view.eglContextFactory.destroyContext(display, context);
            context = null;
            // The display is terminated along with the context, so the next surface starts over
            // with eglGetDisplay and a newly chosen config.
            EGL14.eglTerminate(display);
            display = null;
        }
    }

    public int getRenderMode() {
        synchronized (manager) {
            return renderMode;
        }
    }

    public void setRenderMode(int mode) {
        synchronized (manager) {
            renderMode = mode;
            manager.notifyAll();
        }
    }

    public void requestRender() {
        synchronized (manager) {
            renderRequested = true;
            manager.notifyAll();
        }
    }

    public void queueEvent(Runnable r) {
        synchronized (manager) {
            eventQueue.add(r);
            manager.notifyAll();
        }
    }

    public void surfaceCreated() {
        synchronized (manager) {
            hasSurface = true;
            manager.notifyAll();
        }
    }

    /** Waits until the thread has let go of the surface. */
    public void surfaceDestroyed() {
        synchronized (manager) {
            hasSurface = false;
            manager.notifyAll();
            // The caller waits here until the loop has released the EGL surface or the thread has
            // ended, so the window is not torn down under a live surface.
            while (surface != null && !exited) {
                waitOn();
            }
        }
    }

    public void onWindowResize(int w, int h) {
        synchronized (manager) {
            width = w;
            height = h;
            // Also marks a frame as due, so a resize redraws even in on-demand mode.
            sizeChanged = true;
            renderRequested = true;
            manager.notifyAll();
        }
    }

    /** Waits until the thread has paused. */
    public void onPause() {
        synchronized (manager) {
            requestPaused = true;
            manager.notifyAll();
            while (!paused && !exited) {
                waitOn();
            }
        }
    }

    /** Waits until the thread runs again. */
    public void onResume() {
        synchronized (manager) {
            requestPaused = false;
            renderRequested = true;
            manager.notifyAll();
            while (paused && !exited) {
                waitOn();
            }
        }
    }

    /** Stops the thread and waits for it to end. */
    public void requestExit() {
        synchronized (manager) {
            shouldExit = true;
            manager.notifyAll();
            // isAlive() ends the wait when the thread was never started or has already finished.
            while (!exited && isAlive()) {
                waitOn();
            }
        }
    }

    private void waitOn() {
        try {
            manager.wait();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
