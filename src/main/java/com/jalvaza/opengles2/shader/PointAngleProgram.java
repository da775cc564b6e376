/*
 * Shader program that, besides the base attribute lookups, fetches the locations of the a_angle
 * and a_point_size vertex attributes. Both fields stay -1 until bindAttributes runs, and GL
 * reports -1 for an attribute the linked program lacks.
 */
package com.jalvaza.opengles2.shader;

import android.opengl.GLES20;

import com.jalvaza.opengles2.ShaderProgram;

public class PointAngleProgram extends ShaderProgram {

	public int angleLocation = -1;
	public int pointSizeLocation = -1;
	
	public PointAngleProgram(String vertexShader, String fragmentShader, String name) {
		super(vertexShader, fragmentShader, name);
	}

	@Override
	protected void bindAttributes() {
		super.bindAttributes();
		angleLocation = GLES20.glGetAttribLocation(programHandle, "a_angle");   
        pointSizeLocation = GLES20.glGetAttribLocation(programHandle, "a_point_size");
	}

}
