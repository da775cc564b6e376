/*
 * An image view that also serves as a GeometryProvider, reporting its shape's geometry and texture
 * (null when there is no shape) and its stored half sizes. The halves start at half the
 * constructor size, so 2 by 1 gives 1 and 0.5. The setters change them without resizing the image.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.launcher3d.ui.GeometryProvider;
import com.jalvaza.opengles2.Texture;
import com.kusoman.gl2.Geometry;

public class HalfSizeSprite extends ImageView2 implements GeometryProvider {

	private float halfWidth;
	private float halfHeight;
	
	public HalfSizeSprite(float w, float h, Texture t) {
		super(w, h, t);
		halfWidth = w*0.5f;
		halfHeight = h*0.5f;
	}

	@Override
	public Geometry getGeometry() {
		return getShape() != null ? getShape().getGeometry() : null;
	}

	public void setHalfWidth(float halfWidth) {
		this.halfWidth = halfWidth;
	}

	public void setHalfHeight(float halfHeight) {
		this.halfHeight = halfHeight;
	}

	/**
	 * Width and height here report the view's left and top, as AppIcon does for its icon layer.
	 */
	@Override
	public float getWidth() {
		return getLeft();
	}

	@Override
	public float getHeight() {
		return getTop();
	}

	@Override
	public float getDepth() {
		return halfHeight;
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	public Texture getTexture() {
		return getShape() != null ? getShape().getRenderState().getTexture() : null;
	}

	@Override
	public float getAlpha() {
		return halfWidth;
	}

}
