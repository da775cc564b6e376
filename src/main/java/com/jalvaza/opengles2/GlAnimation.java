/*
 * Drives a subclass's onFrame from the Animation clock instead of from listener progress, and maps
 * setRunning to start or finish.
 */
package com.jalvaza.opengles2;

import com.jalvaza.opengles2.animation.Animation;

/**
 * An animation that does its own work each frame; a cycling one runs until setRunning(false), with the
 * round time wrapping at the duration.
 */
public abstract class GlAnimation extends Animation {
    private final boolean cycle;

    public GlAnimation(boolean cycle) {
        this.cycle = cycle;
    }

    public abstract void onFrame(long roundTime, long totalTime);

    public void setRunning(boolean running) {
        if (running) {
            start();
        } else {
            finish();
        }
    }

    @Override
    protected void step(long elapsed) {
        long duration = getDuration();
        // The round time wraps: with a 1 s duration, 2.3 s elapsed gives 0.3 s. A zero duration
        // passes elapsed as is, which avoids a modulo by zero.
        onFrame(duration > 0 ? elapsed % duration : elapsed, elapsed);
        if (!cycle && elapsed >= duration) {
            finish();
        }
    }
}
