/*
 * What GL views need from their host: the render lock pair, queues onto the GL and UI threads,
 * redraw requests, and the content view and render engine.
 */
package com.jalvaza.opengles2.ui;

import com.jalvaza.opengles2.RenderEngine;

/**
 * The surface that hosts a GLView tree: the render lock, the GL-thread queue and redraw requests.
 */
public interface GLRoot {
    void lock();

    void unlock();

    void queueEvent(Runnable r);

    void requestRender();

    /** Runs r on the UI thread (View.post). */
    boolean post(Runnable r);

    ContentView getContentView();

    RenderEngine getRenderEngine();
}
