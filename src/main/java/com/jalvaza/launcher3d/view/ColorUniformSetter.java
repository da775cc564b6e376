/*
 * Overlay view that writes its color array into the mesh's u_color uniform on each shape change;
 * setEnabled passes visibility 0 when enabled and 2 otherwise.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.ui.GLView;

public class ColorUniformSetter extends GLView {

	private float[] color;

	/**
	 * 这个方法是为了设置color 参数。
	 */
	/** A disabled overlay is not drawn. */
	public void setEnabled(boolean enabled) {
		setVisibility(enabled ? 0 : 2);
	}

	@Override
	public void onShapeChanged(Geometry2 mesh) {
		mesh.setUniform("u_color", color);
	}
}
