/*
 * A textured quad view whose alpha goes to its shape as the "u_alpha" uniform. onOffsetChanged
 * scales the alpha and switches between two shader program objects at a 0.98 threshold.
 * onShapeChanged pushes the alpha only when it differs from the value pushed last. At zero alpha
 * the view reports no shape.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.ShaderProgram;
import com.jalvaza.opengles2.ShaderPrograms;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.geometry.GeometryFactory;
import com.jalvaza.opengles2.preprocess.RenderState;
import com.jalvaza.opengles2.util.RenderItemFactory;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.GLView;
import com.kusoman.gl2.Geometry;
import com.kusoman.math.Frustum;

public class ImageView2 extends GLView {

	/**
	 * Two separate program objects; onOffsetChanged tells which one the shape uses by reference
	 * comparison.
	 */
	private static ShaderProgram blendState = ShaderPrograms.textured();
	private static ShaderProgram transparentState = ShaderPrograms.textured();

	private TextureRegion texture;

	private float[] alpha = new float[] { 1 };
	private float baseAlpha = 1;

	/**
	 * Starts at -1, so for any alpha from 0 to 1 the first onShapeChanged call sets the uniform.
	 */
	private float lastAlpha = -1;

	public ImageView2(float width, float height, TextureRegion texture) {
		this.texture = texture;

		Geometry polygon = GeometryFactory.createQuad(width, height,
				texture);

		setShape(RenderItemFactory.createRenderItem(
				texture != null ? texture.getTexture() : null, polygon,
				blendState));
	}

	/**
	 * This constructor builds the quad with no region and does not store the texture, so
	 * onScrollStop returns null until applyRenderState sets one.
	 */
	public ImageView2(float width, float height, Texture texture) {
		Geometry2 shape = RenderItemFactory.createRenderItem(
				texture,
				GeometryFactory.createQuad(width, height,
						null), blendState);

		setShape(shape);
	}

	/**
	 * Example: an argument of 0.5 selects the transparent program and 0.99 selects the blend
	 * program. The program is set only when it would change.
	 */
	public void onOffsetChanged(float alpha) {
		this.alpha[0] = baseAlpha * alpha;

		// switch to the transparent program only while the view is translucent
		if (this.alpha[0] < 0.98f && getShape().getShaderProgram() != transparentState) {
			getShape().setShaderProgram(transparentState);
		} else if (this.alpha[0] >= 0.98f && getShape().getShaderProgram() != blendState) {
			getShape().setShaderProgram(blendState);
		}
	}

	@Override
	public void onShapeChanged(Geometry2 shape) {
		if (alpha[0] != lastAlpha) {
			shape.setUniform("u_alpha", alpha);
			lastAlpha = alpha[0];
		}
	}

	@Override
	public void applyRenderState(TextureRegion texture) {
		super.applyRenderState(texture);
		this.texture = texture;
	}

	@Override
	protected boolean isVisibleIn(Frustum cull, RenderState drawing) {
		return super.isVisibleIn(cull, drawing);
	}

	/**
	 * Returns the region from the first constructor or from the last applyRenderState call.
	 */
	public TextureRegion onScrollStop() {
		return texture;
	}

	public float getAlpha2() {
		return alpha[0];
	}

	@Override
	protected boolean hasShape() {
		return alpha[0] > 0;
	}

}
