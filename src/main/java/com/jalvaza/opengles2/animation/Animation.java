/*
 * A small state machine, IDLE, RUNNING, DONE, driven by the Renderer. runOn or start set RUNNING
 * and queue the animation. Each frame's tick fixes the start time on its first call and passes the
 * elapsed render time to step, which turns it into listener progress until end. When tick returns
 * false the Renderer drops the animation. state and startPending are volatile because other
 * threads set them while the render thread ticks.
 */
package com.jalvaza.opengles2.animation;

import android.view.animation.Interpolator;

import com.jalvaza.opengles2.Renderer;

import java.util.ArrayList;

/**
 * A timed animation ticked by the {@link Renderer} on the GL thread. Times are in nanoseconds of render
 * time. Listeners get start, progress 0..1 (after the interpolator), then end or cancel.
 */
public class Animation {
    private static final int IDLE = 0, RUNNING = 1, DONE = 2;

    private long duration;
    private long startOffset;
    private Interpolator interpolator;
    private final ArrayList<AnimationListener> listeners = new ArrayList<AnimationListener>();
    private volatile int state = IDLE;
    /** Render time of the first frame, or -1 until the first tick. */
    private long startTime = -1;
    private Renderer renderer;
    /**
     * Set by runOn, so onAnimationStart is sent from the first tick on the render thread rather
     * than from the caller.
     */
    private volatile boolean startPending;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStartOffset(long startOffset) {
        this.startOffset = startOffset;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /** Replaces all listeners by this one. */
    public void setListener(AnimationListener listener) {
        synchronized (listeners) {
            listeners.clear();
            listeners.add(listener);
        }
    }

    public void addListener(AnimationListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    private AnimationListener[] listeners() {
        synchronized (listeners) {
            // A copy, so callbacks can add or remove listeners while they are being notified.
            return listeners.toArray(new AnimationListener[listeners.size()]);
        }
    }

    /** (Re)starts from the beginning and tells the listeners; a set that ran before is queued again. */
    public void start() {
        // Unlike runOn, this tells the listeners at once, on the calling thread.
        startTime = -1;
        state = RUNNING;
        for (AnimationListener l : listeners()) {
            l.onAnimationStart(this);
        }
        if (renderer != null) {
            renderer.queue(this);
        }
    }

    /** Queues this on the renderer, starting it unless it is running. */
    public void runOn(Renderer renderer) {
        this.renderer = renderer;
        // A running animation is only queued again; Renderer.queue skips one that is already
        // listed.
        if (state != RUNNING) {
            // Started on its first frame, on the render thread, as callers set up after queueing.
            startTime = -1;
            state = RUNNING;
            startPending = true;
        }
        renderer.queue(this);
    }

    /** Ends at once as if the time had run out. */
    public void finish() {
        if (state == RUNNING) {
            // Sends a raw 1 rather than an interpolated value, then ends, so listeners see the
            // final frame.
            update(1f);
            end();
        }
    }

    /** Stops without reaching the end; listeners get onAnimationCancel. */
    public void cancel() {
        if (state == RUNNING) {
            // No final update is sent, so the last progress stays where it was.
            state = DONE;
            for (AnimationListener l : listeners()) {
                l.onAnimationCancel(this);
            }
        }
    }

    /** Back to the state before start, without callbacks. */
    public void reset() {
        // If the animation is queued, its next tick returns false and the Renderer drops it.
        state = IDLE;
        startTime = -1;
    }

    public void clearState() {
        reset();
    }

    public boolean isRunning() {
        return state == RUNNING;
    }

    /** One frame at the given render time; false once the animation is over. */
    public boolean tick(long renderTime) {
        if (state != RUNNING) {
            return false;
        }
        if (startPending) {
            startPending = false;
            for (AnimationListener l : listeners()) {
                l.onAnimationStart(this);
            }
        }
        if (startTime < 0) {
            // A first tick at render time 1.0 s with a 0.2 s offset gives a startTime of 1.2 s.
            // Frames before that step nothing, and the frame at 1.3 s steps with 0.1 s elapsed.
            startTime = renderTime + startOffset;
        }
        if (renderTime >= startTime) {
            step(renderTime - startTime);
        }
        return state == RUNNING;
    }

    /** One frame, elapsed ns after the start; ends the animation once the duration has passed. */
    protected void step(long elapsed) {
        // A 500 ms duration with 250 ms elapsed gives t = 0.5. Elapsed time past the duration caps
        // t at 1, and a zero duration jumps straight to 1 and ends on the first step.
        float t = duration > 0 ? Math.min(1f, (float) elapsed / duration) : 1f;
        update(interpolator != null ? interpolator.getInterpolation(t) : t);
        // state is checked again because a listener may have cancelled or finished the animation
        // during update, which would otherwise end it twice.
        if (t >= 1f && state == RUNNING) {
            end();
        }
    }

    public long getDuration() {
        return duration;
    }

    private void update(float progress) {
        for (AnimationListener l : listeners()) {
            l.onAnimationUpdate(progress);
        }
    }

    private void end() {
        state = DONE;
        for (AnimationListener l : listeners()) {
            l.onAnimationEnd(this);
        }
    }
}
