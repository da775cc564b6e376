/*
 * A textured view that reports a depth distance one unit greater than the base GLView value;
 * SelectionFrameView uses it for its start and end handles.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.ui.GLView;

class HandleSprite extends GLView {

	public HandleSprite(float width, float height, Texture texture) {
		super(width, height, texture);
	}

	@Override
	public float getDistanceZ() {
		return super.getDistanceZ() + 1;
	}

}
