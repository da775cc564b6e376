/*
 * Draws one line of text into a bitmap through a single shared Canvas, either left-aligned or
 * centred horizontally at a given baseline. It can redraw the text with a black drop shadow, and
 * it measures text extents in whole pixels.
 */
package com.jalvaza.opengles2.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalvaza.launcher3d.ui.TextAlign;

public class TextRenderer {
	private static Canvas canvas = new Canvas();
	//TODO make shadow color configurable
	private static int shadowColor=Color.BLACK;
	
	public static void drawText(Bitmap output, String text, Paint paint,float baseY,TextAlign align){
		drawTextAligned(output, text, paint, baseY, align, true);
	}
	public static void drawTextAligned(Bitmap output, String text, Paint paint,float baseY, TextAlign align, boolean useShadow){
		// The static canvas is retargeted on every call, so calls must not overlap across threads.
		canvas.setBitmap(output);
		// Only dim[0], the rounded-up text width, is used, for centring; e.g. a 100-pixel bitmap
		// and 41-pixel text start at x 29.5.
		float[] dim = measureText(text, paint, null);
		
		int width=output.getWidth();
		output.getHeight();
		
		switch(align){
		case LEFT:
			//Left align
			canvas.drawText(text, 0, baseY, paint);
			if(useShadow) {
				// The shadow layer is set on the caller's paint and stays set after return, so the
				// second pass draws a shadowed copy over the plain one.
				paint.setShadowLayer(4, 2, 2, shadowColor);
				canvas.drawText(text, 0, baseY, paint);
			}
			break;
		case CENTER: 
		    //Center align
		    canvas.drawText(text, (width - dim[0]) * 0.5f, baseY, paint);
		    if(useShadow) { 
	    		paint.setShadowLayer(4, 2, 2, shadowColor);
	    		canvas.drawText(text, (width - dim[0]) * 0.5f, baseY, paint);
		    }
		    break;
		// Any other alignment draws nothing.
		default:
		    break;
		}
	}
	
	/**
	 * Fills dim, allocating it when null: the width is rounded up, and the height is font bottom
	 * minus top. Both are at least 1, so an empty string measures width 1.
	 */
	public static float[] measureText(String aString, Paint paint, float[] dim) {
		if(dim == null) {
		    dim = new float[2];
		}
		
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		dim[0] = (int)Math.ceil(paint.measureText(aString));		
		dim[1] = metrics.bottom - metrics.top;
		
		if(dim[0] <= 0) {
		    dim[0] = 1;
		}
		if(dim[1] <= 0) {
		    dim[1] = 1;
		}
		
		return dim;
    }
	

}
