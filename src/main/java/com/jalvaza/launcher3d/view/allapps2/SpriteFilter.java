/*
 * A single-method test that accepts or rejects a GLView.
 */
package com.jalvaza.launcher3d.view.allapps2;

import com.jalvaza.opengles2.ui.GLView;

public interface SpriteFilter {
	boolean accept(GLView glView);
}
