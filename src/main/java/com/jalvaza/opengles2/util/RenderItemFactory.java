package com.jalvaza.opengles2.util;

import com.jalvaza.opengles2.RenderMode;
import com.jalvaza.opengles2.RenderStateHolder;
import com.jalvaza.opengles2.ShaderAttrib;
import com.jalvaza.opengles2.ShaderProgram;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.geometry.Geometry2;
import com.kusoman.gl2.Geometry;

public class RenderItemFactory {
	/**
	 * create render item
	 * 
	 * @param texture
	 *            texture used
	 * @param geometry
	 *            geometry to draw
	 * @param shader
	 *            shader
	 * @return new render item
	 */
	public static Geometry2 createRenderItem(Texture texture,Geometry geometry,ShaderProgram shader) {
		final Geometry2 out = new Geometry2();

		// add states
		final RenderStateHolder holder = new RenderStateHolder();

		// The state holder chooses the shader attribute set and textured material, while
		// setShaderProgram supplies the program used to draw.
		holder.setShader(ShaderAttrib.DEFAULT);
		holder.setMaterial(RenderMode.DEFAULT);
		holder.setTexture(texture);

		out.setRenderState(holder);
		out.setGeometry(geometry);
		out.setShaderProgram(shader);

		return out;
	}
}
