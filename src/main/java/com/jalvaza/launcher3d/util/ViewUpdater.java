/*
 * Holds one static helper that always marks a GL view for redraw and invalidates it only on
 * request; it cannot be instantiated.
 */
package com.jalvaza.launcher3d.util;

import com.jalvaza.opengles2.ui.GLView;

/**
 * Marks a view whose texture was just bound so the next frame picks it up.
 */
public final class ViewUpdater {

	private ViewUpdater() {
	}

	/**
	 * With render set, a frame is also requested at once.
	 */
	public static void requestUpdate(GLView view, boolean render) {
		view.requestRedraw();
		if (render) {
			view.invalidate();
		}
	}
}
