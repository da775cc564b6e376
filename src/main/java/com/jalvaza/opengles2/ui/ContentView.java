/*
 * Root of a GL view tree, built on GravityLayout. The constructor creates the subclass's root
 * view, gives it MATCH_PARENT in all three axes when it has no params, adds it as the first child
 * and makes it the touch target. Overlays are further children added after it.
 */
package com.jalvaza.opengles2.ui;

import com.jalvaza.opengles2.ui.layout.GravityLayout;

/**
 * Top of a GL view tree, set on the GLSurfaceView. It holds the root view made by
 * createRootView(), which also takes the touches no other child claims, and overlays above it.
 */
public abstract class ContentView extends GravityLayout {
    private final GLView rootView;

    public ContentView() {
        super("ContentView");
        // This call runs inside the constructor, before a subclass's own fields are initialised,
        // so createRootView must not rely on them.
        rootView = createRootView();
        if (rootView.getLayoutParams() == null) {
            rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        addChild(rootView);
        setTouchTarget(rootView);
    }

    protected abstract GLView createRootView();

    public GLView getRootView() {
        return rootView;
    }

    public GLView getTouchTarget() {
        return touchTarget;
    }

    /** The root view sees every event first (a drag in progress takes the gesture). */
    @Override
    protected boolean consumeTouch(android.view.MotionEvent ev) {
        return touchTarget != null && touchTarget.consumeTouch(ev);
    }

    public void addOverlay(GLView view) {
        addChild(view);
    }

    public void removeOverlay(GLView view) {
        removeChild(view);
    }
}
