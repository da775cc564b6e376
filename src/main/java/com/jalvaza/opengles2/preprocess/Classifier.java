/*
 * Lists the classifications that callers pass to RenderBin.add and RenderState.add.
 */
package com.jalvaza.opengles2.preprocess;

public class Classifier
{	
	public static enum Classification
	{
		INSIDE, OUTSIDE, SPANNING, ENCLOSING;
	}
}
