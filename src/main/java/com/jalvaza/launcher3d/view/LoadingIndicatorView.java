/*
 * Spinning loading icon: a textured rectangle centered on its origin whose angle counter drops by
 * 4 each time the renderer checks its visibility. That check also marks the transform dirty and
 * requests a redraw. The indicator reports a fixed distance of 106.
 */
package com.jalvaza.launcher3d.view;

import com.jalvaza.opengles2.RenderMode;
import com.jalvaza.opengles2.ShaderPrograms;
import com.jalvaza.opengles2.RenderStateHolder;
import com.jalvaza.opengles2.ShaderAttrib;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.TextureManager;
import com.jalvaza.opengles2.geometry.Geometry2;
import com.jalvaza.opengles2.geometry.GeometryFactory;
import com.jalvaza.opengles2.preprocess.RenderState;
import com.jalvaza.opengles2.ui.GLView;
import com.kusoman.gl2.Geometry;
import com.kusoman.math.Frustum;
import com.show.launcher2.R;
import com.jalvaza.common.util.RandomUtils;

public class LoadingIndicatorView extends GLView{

	private int rotation;

	public LoadingIndicatorView(float width, float height) {
		this(width,height,R.drawable.app_loading);
	}
	/**
	 * Gets the texture from TextureManager by resource id. Offsetting the position by half the
	 * size centers the rectangle.
	 */
	public LoadingIndicatorView(float width, float height,int resourceId) {
		super("LoadingIndicator");
		Geometry geometry = GeometryFactory.createRect(width,height, 0,true);
		RenderStateHolder renderState = new RenderStateHolder();
		renderState.setShader(ShaderAttrib.DEFAULT);
		renderState.setMaterial(RenderMode.DEFAULT);
		Texture texture = TextureManager.getInstance().getTexture(resourceId, false);
		renderState.setTexture(texture);
		
		Geometry2 shape = new Geometry2();
		shape.setGeometry(geometry);
		shape.setRenderState(renderState);
		shape.setShaderProgram(ShaderPrograms.textured());
		setShape(shape);
		setPosition(-width*0.5f, -height*0.5f, 0);
	}

	@Override
	protected boolean isVisibleIn(Frustum frustum, RenderState elapsedTime) {
		// Advance the indicator's angle on every frame
		rotation -= 4;
		// The angle is an int counter passed through RandomUtils.toRadians; it reaches -360 after
		// 90 checks.
		setRotationZ(RandomUtils.toRadians(rotation));
		markTransformDirty();
		invalidate();
		return super.isVisibleIn(frustum, elapsedTime);
	}

	@Override
	public float getDistanceZ() {
		return 106;
	}


}
