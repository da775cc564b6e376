/*
 * Builds a flat textured rectangle whose constructor creates a four-vertex quad, wraps it with the
 * textured shader program and moves it to z = -height. Its alpha lives in a one-element array that
 * onShapeChanged passes as the u_alpha uniform, and at alpha 0 hasShape reports no shape.
 */
package com.jalvaza.launcher3d.view.dock;

import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.ui.GLView;
import com.kusoman.gl2.Geometry;

public class DockFloor extends GLView {
	
	private float[] alpha = new float[]{1.0f};
	public DockFloor(float width, float height,Texture texture) {
		super("DockFloor");
		Geometry rect = new Geometry(5, 4);
		// The top vertices sit at 1.1 times the height, so for height 100 the quad spans y 0 to
		// 110 and sits at z = -100.
		rect.setCoordinate(0, 0, height * 1.1f, 0f);
		rect.setCoordinate(1, width, height * 1.1f, 0f);
		rect.setCoordinate(2, 0, 0, 0);
		rect.setCoordinate(3, width, 0, 0);
		rect.setTextureCoordinate(0, 0, 0);
		rect.setTextureCoordinate(1, 1, 0);
		rect.setTextureCoordinate(2, 0, 1);
		rect.setTextureCoordinate(3, 1, 1);
		
		Geometry2 shape = com.jalvaza.opengles2.util.RenderItemFactory.createRenderItem(
				texture, rect,
				com.jalvaza.opengles2.ShaderPrograms.textured());
	
		setPosition(0, 0, -height);
		setShape(shape);
	}
	
	public void setAlpha5(float alpha){
		this.alpha[0] = alpha;
	}
	
	@Override
	public void onShapeChanged(Geometry2 shape) {
		shape.setUniform("u_alpha", this.alpha);
	}
	
	@Override
	protected boolean hasShape() {
		return alpha[0] != 0;
	}
	
	@Override
	public float getDistanceZ() {
		return -99f;
	}
	
}
