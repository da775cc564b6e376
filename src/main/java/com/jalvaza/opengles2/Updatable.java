package com.jalvaza.opengles2;

/**
 * Something the engine advances each frame; a base of {@link SceneObject}.
 */
public interface Updatable {
}
