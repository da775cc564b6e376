/*
 * One callback that takes a GLView and returns whether it acted.
 */
package com.jalvaza.opengles2.ui;

/** Long-click listener of a GLView; returns true when it handled the long press. */
public interface CullChecker {
    boolean onLongClick(GLView view);
}
