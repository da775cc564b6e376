package com.jalvaza.opengles2.animation;

/**
 * A plain timed tween, the same as {@link AnimationSet}.
 */
public class TweenAnimation extends AnimationSet {
}
