/*
 * Keeps the render clock for the Renderer it creates. tick measures the real time since the
 * previous frame and adds it, clamped, to renderTime. pause and resume freeze the clock.
 */
package com.jalvaza.opengles2;

/**
 * The render clock. Render time advances by the real time between frames, but by at most
 * maxFrameMillis per frame, so a pause or a slow frame does not make animations jump.
 */
public class RenderLoop {
    private final long maxFrameTime;
    private final Renderer renderer;
    private long lastTime;
    private long renderTime;
    private boolean paused;

    public RenderLoop(int maxFrameMillis, RenderEngine engine) {
        // Widened to long before multiplying, because 5000 ms is 5,000,000,000 ns, which is beyond
        // int.
        maxFrameTime = maxFrameMillis * 1000000L;
        renderer = new Renderer(this, engine);
    }

    public void start(long nanoTime) {
        lastTime = nanoTime;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        if (paused) {
            paused = false;
            // Restarts the measurement from now, so the paused span is not counted.
            lastTime = System.nanoTime();
        }
    }

    public Renderer getRenderer() {
        return renderer;
    }

    /** Advances the clock to now; returns the frame's delta in ns. */
    long tick(long now) {
        // With a 50 ms maximum, a 2 s gap adds 50 ms and a negative gap adds 0. While paused
        // nothing is added, but lastTime still moves.
        long delta = paused ? 0 : Math.max(0, Math.min(now - lastTime, maxFrameTime));
        lastTime = now;
        renderTime += delta;
        return delta;
    }

    long getRenderTime() {
        return renderTime;
    }
}
