package com.jalvaza.opengles2.animation;

/**
 * The animation callers create and configure; all of its API lives in {@link Animation}.
 */
public class AnimationSet extends Animation {
}
