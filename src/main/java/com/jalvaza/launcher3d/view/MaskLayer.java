/*
 * A flat textured rectangle spanning 0 to width and 0 to height. Its opacity lives in a
 * one-element array that is set as the u_alpha uniform on every shape change.
 */
package com.jalvaza.launcher3d.view;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jalvaza.opengles2.RenderMode;
import com.jalvaza.opengles2.RenderStateHolder;
import com.jalvaza.opengles2.ShaderAttrib;
import com.jalvaza.opengles2.ShaderPrograms;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.ui.GLView;
import com.kusoman.gl2.Geometry;

public class MaskLayer extends GLView {
	private float maxSize = 105f;
	private float colorRgba[] = new float[] { 0, 0, 0, 0.7f };;
	private float alphaValue[] = new float[]{0.7f};
	Texture maskTexture = new Texture();

	public MaskLayer(float width, float height) {
		super("MaskLayer");

		Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).eraseColor(Color.argb(200, 0, 0, 0));
		
		Geometry geometry = new Geometry(5, 4);
		geometry.setCoordinate(0, 0, height, 0);
		geometry.setCoordinate(1, width, height, 0);
		geometry.setCoordinate(2, 0, 0, 0);
		geometry.setCoordinate(3, width, 0, 0);
		
		RenderStateHolder rs = new RenderStateHolder();
		rs.setShader(ShaderAttrib.DEFAULT);
		rs.setMaterial(RenderMode.DEFAULT);
		Geometry2 shape = new Geometry2();
		shape.setGeometry(geometry);
		shape.setRenderState(rs);
		rs.setTexture(maskTexture);
		shape.setShaderProgram(ShaderPrograms.textured());
		this.setShape(shape);
	}

	/**
	 * Sets the opacity directly. setDimAlpha instead scales its input by 0.8, so 0.5 gives 0.4 and
	 * 1 gives the full 0.8.
	 */
	public void setAlpha7(float alpha) {
		this.colorRgba[3] = alpha;
		this.alphaValue[0] = alpha;
	}
	
	@Override
	public void onShapeChanged(Geometry2 shape) {
		// The uniform is set before the base handling runs on the same shape.
		shape.setUniform("u_alpha", alphaValue);
		super.onShapeChanged(shape);
	}
	
	public void setDimAlpha(float percent) {
		this.colorRgba[3] = 0.8f * percent ;
		
		this.alphaValue[0] = 0.8f * percent ;
	}

	@Override
	public void setVisible( ) {
		this.setVisibility(0);
	}

	/**
	 * Reports a fixed 105, held in maxSize, as its distance along z.
	 */
	@Override
	public float getDistanceZ() {
		return this.maxSize;
	}

	@Override
	public void setInvisible() {
		this.setVisibility(2);
	}

}
