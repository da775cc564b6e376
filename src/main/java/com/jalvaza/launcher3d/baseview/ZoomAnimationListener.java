package com.jalvaza.launcher3d.baseview;

/**
 * Zoom animation listener. Only b reacts: it resets state for type 1 and reports the type as the
 * selected index.
 */
class ZoomAnimationListener implements com.b.a.b {

    final int type;
    final SmoothImageView view;

    ZoomAnimationListener(SmoothImageView smoothimageview, int i) {
        view = smoothimageview;
        type = i;
    }

    @Override
    public void a(com.b.a.a_2 animator) {
    }

    @Override
    public void b(com.b.a.a_2 animator) {
        // Type 1 returns the view to state 0. Other types leave the state unchanged.
        if (type == 1) {
            view.state = 0;
        }
        if (view.onIndexChangedListener != null) {
            view.onIndexChangedListener.onIndexSelected(type);
        }

    }

    @Override
    public void c(com.b.a.a_2 animator) {
    }

    @Override
    public void d(com.b.a.a_2 animator) {
    }
}
