/*
 * Sets the shape's u_color_delta uniform from the owning DragView's colorDelta field on every
 * shape change.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.ui.GLView;

class ColorDeltaSprite extends GLView {
	final DragView owner;
	ColorDeltaSprite(DragView dragView,String text, Geometry2 geometry) {
		super(text, geometry);
		owner=dragView;
	}
	@Override
	public void onShapeChanged(Geometry2 shape) {
		shape.setUniform("u_color_delta", owner.colorDelta);
	}
}
