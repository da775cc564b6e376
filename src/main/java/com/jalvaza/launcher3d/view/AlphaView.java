/*
 * Keeps a view's alpha in a one-element array set as its shape's "u_alpha" uniform, and drops the
 * shape once alpha reaches zero.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.ui.GLView;

public class AlphaView extends GLView {

	private float[] alpha = new float[] { 1 };
	private float baseAlpha = 1;

	public AlphaView(String name) {
		super(name);
	}

	@Override
	public void onShapeChanged(Geometry2 shape) {
		shape.setUniform("u_alpha", alpha);
	}

	public void setAlpha3(float alpha) {
		// baseAlpha stays 1, so the stored alpha equals the argument: 0.4 stores 0.4.
		this.alpha[0] = baseAlpha * alpha;
	}

	@Override
	protected boolean hasShape() {
		return alpha[0] > 0;
	}

}
