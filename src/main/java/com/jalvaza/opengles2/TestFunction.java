/*
 * Maps each comparison rule to its GLES20 constant, which toOpenGL returns for passing to GL
 * comparison functions such as glDepthFunc or glStencilFunc.
 */
package com.jalvaza.opengles2;

import android.opengl.GLES20;

/**
 * 测试方式
 */
public enum TestFunction {
	/** 总是成功 */
	ALWAYS(GLES20.GL_ALWAYS), 
	/** 总是失败 */
	NEVER(GLES20.GL_NEVER), 
	/** 等于引用值才成功 */
	EQUAL(GLES20.GL_EQUAL), 
	/** 不等于引用值才成功 */
	NOT_EQUAL(GLES20.GL_NOTEQUAL), 
	/** 小于引用值才成功 */
	LESS(GLES20.GL_LESS), 
	/** 小于等于引用值才成功  */
	LESS_OR_EQUAL(GLES20.GL_LEQUAL), 
	/** 大于引用值才成功 */
	GREATER(GLES20.GL_GREATER), 
	/** 大于等于引用值才成功 */
	GREATER_OR_EQUAL(GLES20.GL_GEQUAL);
	
	
	private final int glValue;
	
	private TestFunction(int glValue) {
		this.glValue = glValue;
	}

	public final int toOpenGL() {
		return glValue;
	}
}
