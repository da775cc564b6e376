package com.jalvaza.opengles2.animation;

/**
 * Base for listeners that override only some callbacks.
 */
public class AnimationAdapter implements AnimationListener {
}
